/*
 * Handles taps in the history list. It reads the tapped row from the ResultListAdapter and
 * compares it with any WordDetailFragment already in the detail page slot. Only if that check does
 * not stop it does it hand the headword and id to DictionaryHelper.showDetailFragment.
 */
package com.valnovia.android.ldoce5.Fragment;

import app.dictionary.ui.HistoryFragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import app.model.AboutItem;
import app.model.IndexItem;

/**
 * This is the click handler for the items in the word list screen.
 *
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The owner supplies the activity whose fragment manager is searched and which hosts the new
     * page.
     */
    final HistoryFragment owner;
    final ListView listView;

    HistoryItemClickListener(HistoryFragment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Rows in this list are expected to be AboutItem; any other row type fails
        // the cast.
        IndexItem rowItem = (AboutItem) ((ResultListAdapter)listView.getAdapter()).getItem(position);

        FragmentManager fManager = owner.getActivity().getSupportFragmentManager();
        // Both lookups use the same activity fragment manager, and the slot checked is
        // R.id.detailPageFragment.
        Fragment fragment = owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.detailPageFragment);

        // When the back stack is not empty and the detail pane already shows this headword, the
        // tap is ignored so the same page is not opened again.
        if (fManager.getBackStackEntryCount() > 0 && (fragment instanceof WordDetailFragment)) {
            WordDetailFragment wordDetailFragment = (WordDetailFragment)fragment;

            // Only the headword is compared, so a row with a different id but a matching headword
            // is still ignored. Unlike the bookmark listener, no homnum is passed on or moved to.
            if (wordDetailFragment.headWord.equals(rowItem.getHeadword()))return;
        }

        // The word is opened by headword and id; the two empty strings are left blank for this
        // caller.
        DictionaryHelper.showDetailFragment(owner.getActivity(), rowItem.getHeadword(), rowItem.getId(), "", "");
    }
}
