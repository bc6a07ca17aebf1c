/*
 * Saves the list's scroll position into the owning AcademicWordsFragment's listState each time the
 * scroll state changes; onScroll does nothing, so no position is saved while a scroll is in
 * motion.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.widget.AbsListView;
import android.widget.ListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final AcademicWordsFragment owner;
    final ListView listView;

    ScrollStateListener(AcademicWordsFragment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        owner.listState = listView.onSaveInstanceState();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
