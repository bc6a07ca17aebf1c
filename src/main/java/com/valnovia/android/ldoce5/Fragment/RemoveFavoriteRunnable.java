/*
 * Applies a removal on the UI thread. The adapter takes the already shortened item list, then the
 * menu button state is recomputed from the list view's row count. Unlike UpdateFavoritesRunnable,
 * it does not reload from the database, so the list shows exactly the edited items.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.widget.Button;
import android.widget.ListView;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import java.util.List;

/**
 * This runnable is used to remove favorites.
 *
 */
class RemoveFavoriteRunnable implements Runnable {
    final FavoritesFragment fragment;
    final RowAdapter adapter;
    final List items;

    RemoveFavoriteRunnable(FavoritesFragment fragment, RowAdapter adapter, List items) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.items = items;
    }

    public void run() {
        // update the adapter
        adapter.replaceItems(items);

        Button menuButton = (Button) fragment.getActivity().findViewById(R.id.fav_Menu_button);

        ListView lv = (ListView) fragment.getActivity().findViewById(R.id.lv_favorites);

        // An empty list dims the button to 30% opacity and disables it.
        if (lv.getAdapter().getCount() <= 0) {
            menuButton.setAlpha(0.3f);

            menuButton.setEnabled(false);
        } else if (lv.getAdapter().getCount() >= 1) {
            menuButton.setAlpha(1);

            menuButton.setEnabled(true);
        }
    }
}
