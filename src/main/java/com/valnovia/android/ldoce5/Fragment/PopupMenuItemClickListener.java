/*
 * Maps the tapped menu id to one of the fragment's four sort loads or to the delete-all dialog. It
 * then records which sort was used so the same order can be applied later.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.valnovia.android.ldoce5.R;

/**
 * Bookmarks menu: the four sort orders, kept as favoriteLastFilter 1 to 4 for loadFavorites, and
 * clear all.
 */
class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FavMenuButtonClickListener menuButtonListener;

    PopupMenuItemClickListener(FavMenuButtonClickListener menuButtonListener) {
        this.menuButtonListener = menuButtonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FavoritesFragment fragment = menuButtonListener.fragment;
        // filter stays 0 for clear-all or an unknown id, which skips the preference write below.
        int filter = 0;
        int itemId = item.getItemId();

        if (itemId == R.id.sort_word_ascending) {
            fragment.loadFavoritesAscending();
            filter = 1;
        } else if (itemId == R.id.sort_word_descending) {
            fragment.loadFavoritesDescending();
            filter = 2;
        } else if (itemId == R.id.sort_date_ascending) {
            fragment.loadFavoritesByDateAsc();
            filter = 3;
        } else if (itemId == R.id.sort_date_descending) {
            fragment.loadFavoritesByDateDesc();
            filter = 4;
        } else if (itemId == R.id.clear_all) {
            fragment.showDeleteAllDialog();
        }

        if (filter != 0) {
            SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("FavoritesPrefs", Context.MODE_PRIVATE).edit();
            editor.putInt("favoriteLastFilter", filter);
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            editor.commit();
        }
        // Returns true for every id, so the click always counts as handled.
        return true;
    }
}
