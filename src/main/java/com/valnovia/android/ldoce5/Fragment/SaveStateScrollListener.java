package com.valnovia.android.ldoce5.Fragment;

import android.widget.AbsListView;

/**
 * Listens for scroll state changes and saves that state to the fragment.
 */
class SaveStateScrollListener implements AbsListView.OnScrollListener {

    /**
     * The fragment to access.
     */
    final IndexFragment fragment;

    /**
     * Creates a listener to the given fragment.
     */
    SaveStateScrollListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Saves on every scroll state change, so the stored position is the one from the last scroll
     * start or stop.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.listState = fragment.getListView().onSaveInstanceState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
}
