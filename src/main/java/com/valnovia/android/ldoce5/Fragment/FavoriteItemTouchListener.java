/*
 * Resolves the tapped bookmark through the list's RowAdapter, then looks in the activity's
 * fragment manager for a WordDetailFragment already in the detail slot. The tap is handled in
 * place only when the back stack is non-empty and that page shows the same headword. Otherwise
 * DictionaryHelper opens a new detail page with the row's headword, id and homnum.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.ExampleSenseItem;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.RowAdapter;

/**
 * Tap on a bookmark: opens its entry, or moves to its homograph when the entry page already shows
 * the same headword.
 */
class FavoriteItemTouchListener implements AdapterView.OnItemClickListener {
    final FavoritesFragment fragment;
    final ListView listView;

    FavoriteItemTouchListener(FavoritesFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Every adapter item must be an ExampleSenseItem; the cast fails for any other row type.
        ExampleSenseItem rowItem = (ExampleSenseItem) ((RowAdapter) listView.getAdapter()).getItem(position);

        FragmentManager fManager = fragment.getActivity().getSupportFragmentManager();
        Fragment detailFragment = fManager.findFragmentById(R.id.detailPageFragment);

        if (fManager.getBackStackEntryCount() > 0 && (detailFragment instanceof WordDetailFragment)) {
            WordDetailFragment wordDetailFragment = (WordDetailFragment) detailFragment;

            if (wordDetailFragment.headWord.equals(rowItem.getHeadword())) {
                // Objects.equals treats two null homnums as equal, so tapping the homograph
                // already shown does nothing. For example, a page at homnum 1 and a row with
                // homnum 2 moves the page to 2.
                if (!java.util.Objects.equals(wordDetailFragment.homnum, rowItem.getHomnum())) {
                    wordDetailFragment.homnum = rowItem.getHomnum();
                    wordDetailFragment.navigateToHomnum();
                }
                return;
            }
        }

        DictionaryHelper.showDetailFragment(fragment.getActivity(), rowItem.getHeadword(), rowItem.getId(), rowItem.getHomnum(), "");
    }
}
