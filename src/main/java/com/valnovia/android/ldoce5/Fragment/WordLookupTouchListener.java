package com.valnovia.android.ldoce5.Fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Finds the closest index button to where the user taps and shows its letter.
 */
class WordLookupTouchListener implements View.OnTouchListener {

    /**
     * The fragment to access.
     */
    final IndexFragment fragment;

    /**
     * Creates a listener to the given fragment.
     */
    WordLookupTouchListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch point is kept in static fields, so it is shared by every IndexFragment
        // instance.
        IndexFragment.touchX = event.getX();
        IndexFragment.touchY = event.getY();
        
        final LinearLayout floatingIndexButtonsLayout = fragment.getSideIndexLayout();
        
        // Scrolls the list to the section under the finger before the letter indicator is worked
        // out.
        fragment.scrollToSection(floatingIndexButtonsLayout);
        // find the closest button to our finger
        final int closestIndex = fragment.indexAt(IndexFragment.touchY,
                floatingIndexButtonsLayout);
        final TextView button = fragment.getSideIndexButton(closestIndex,
                floatingIndexButtonsLayout);

        // A null button means no index entry is near the touch, so no indicator is shown.
        if (button != null) {
            fragment.showFloatingIndicator(event, button.getText().toString());
        }

        // Consumes every touch so the side index alone handles the drag.
        return true;
    }
}
