/*
 * On any touch, finds the search bar through the search fragment's activity and makes it
 * non-focusable. Returning false leaves the touch unconsumed, so the touched view still handles
 * it.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import com.valnovia.android.ldoce5.R;

class SearchBarTouchListener implements View.OnTouchListener {
    final CoreVocabularyFragment fragment;

    SearchBarTouchListener(CoreVocabularyFragment coreVocabularyFragment) {
        this.fragment = coreVocabularyFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ((SearchView) this.fragment.getParentFragmentManager().findFragmentById(R.id.searchFragement).getActivity().findViewById(R.id.search_bar)).setFocusable(false);
        return false;
    }
}
