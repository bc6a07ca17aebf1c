/*
 * Handles a tap on a row of the core vocabulary list. The tapped SenseItem is marked selected and
 * then either opens a new detail page or, when the detail page already shows its headword, moves
 * that page to the tapped homograph. The row is read from the list's RowAdapter by position, not
 * from the adapterView argument.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import app.model.SenseItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CoreVocabularyFragment fragment;
    final ListView listView;

    ItemClickListener(CoreVocabularyFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SenseItem listItem = (SenseItem) ((RowAdapter) this.listView.getAdapter()).getItem(position);
        listItem.setSelected(true);
        String headword = listItem.getHeadword();
        // Reuse is tried only when the back stack is non-empty and the detail container holds a
        // WordDetailFragment. Otherwise the code falls through and opens a new detail page.
        if (this.fragment.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment detailFragment = this.fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.detailPageFragment);
            Boolean isWordDetail = Boolean.valueOf(detailFragment instanceof WordDetailFragment);
            if (isWordDetail) {
                WordDetailFragment wordDetailFragment = (WordDetailFragment) detailFragment;
                // headWord on the shown page must be non-null here. Objects.equals below accepts a
                // null homnum on either side, and equal homnums leave the page untouched.
                if (wordDetailFragment.headWord.equals(headword)) {
                    // Same headword already shown: only switch homnum if needed
                    if (!java.util.Objects.equals(wordDetailFragment.homnum, listItem.getHomnum())) {
                        wordDetailFragment.homnum = listItem.getHomnum();
                        wordDetailFragment.navigateToHomnum();
                    }
                    return;
                }
            }
        }
        // Opens a detail page for the tapped entry with its headword, entry id, homnum and an
        // empty final argument.
        DictionaryHelper.showDetailFragment(this.fragment.getActivity(), listItem.getHeadword(), listItem.getEntryId(), listItem.getHomnum(), "");
    }
}
