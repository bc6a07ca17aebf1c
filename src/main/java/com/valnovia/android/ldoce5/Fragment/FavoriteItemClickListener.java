package com.valnovia.android.ldoce5.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.AppUtils;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import list.rows.items.data.model.ColoredSelectableRowItem;
import list.rows.items.data.model.TextRowItem;

/**
 * This is the click handler for the items in the word list screen.
 *
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final WordListFragment owner;
    final ListView listView;

    FavoriteItemClickListener(WordListFragment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Rows in this list are expected to be ColoredSelectableRowItem; any other row type fails
        // the cast.
        TextRowItem rowItem = (ColoredSelectableRowItem) ((RowAdapter)listView.getAdapter()).getItem(position);

        FragmentManager fManager = owner.e().g();
        Fragment fragment = owner.e().g().findFragmentById(R.id.detailPageFragment);

        // When the back stack is not empty and the detail pane already shows this headword, the
        // tap is ignored so the same page is not opened again.
        if (fManager.c() > 0 && (fragment instanceof WordDetailFragment)) {
            WordDetailFragment wordDetailFragment = (WordDetailFragment)fragment;

            if (wordDetailFragment.headWord.equals(rowItem.getHeadword()))return;
        }

        // The word is opened by headword and id; the two empty strings are left blank for this
        // caller.
        AppUtils.openWordDetail(owner.e(), rowItem.getHeadword(), rowItem.getId(), "", "");
    }
}
