package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the user touches the index.
 */
class HideKeyboardOnTouchListener implements View.OnTouchListener {

    /**
     * The fragment to access.
     */
    final IndexFragment fragment;

    /**
     * Creates a listener to the given fragment.
     */
    HideKeyboardOnTouchListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns false so the touch still reaches the list and scrolling works while the keyboard
     * closes.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.getListView().getWindowToken(), 0);

        return false;
    }
}
