/*
 * Hides the fragment's clear button on click; GONE also removes it from layout until
 * SearchCloseListener shows it again.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;

class SearchHideClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchHideClickListener(SearchFragment searchFragment) {
        super();
        fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearButton.setVisibility(View.GONE);
    }
}
