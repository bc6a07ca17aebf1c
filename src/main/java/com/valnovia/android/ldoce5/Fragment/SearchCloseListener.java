/*
 * Handles the search view closing by reporting a cleared search to the fragment's result listener
 * and showing the clear button again.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;
import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final SearchFragment fragment;

    SearchCloseListener(SearchFragment searchFragment) {
        super();
        fragment = searchFragment;
    }

    @Override
    public boolean onClose() {
        fragment.resultListener.onSearchCleared(true);
        fragment.clearButton.setVisibility(View.VISIBLE);
        // Returning false lets SearchView run its default close behavior.
        return false;
    }
}
