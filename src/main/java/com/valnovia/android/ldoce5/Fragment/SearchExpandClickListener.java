/*
 * Expands the fragment's search view when the bound view is clicked, by un-iconifying it so the
 * query field opens.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;

class SearchExpandClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchExpandClickListener(SearchFragment searchFragment) {
        super();
        fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchView.setIconified(false);
    }
}
