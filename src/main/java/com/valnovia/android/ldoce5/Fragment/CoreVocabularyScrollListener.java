/*
 * Listens only for scroll-state changes. Each change stores the ListView's Parcelable instance
 * state in fragment.listState, overwriting the previous value.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Saves the list's scroll state on the fragment every time the scroll state changes, so it can be
 * restored later.
 */
class CoreVocabularyScrollListener implements AbsListView.OnScrollListener {
    /**
     * Only the listState field of this fragment is written.
     */
    final CoreVocabularyFragment fragment;
    final ListView listView;

    CoreVocabularyScrollListener(CoreVocabularyFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * Positions during a scroll are not needed, because the state is saved at each state
     * transition instead.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // ScrollRestoreHandler reads this saved state after it reloads the list.
        fragment.listState = this.listView.onSaveInstanceState();
    }
}
