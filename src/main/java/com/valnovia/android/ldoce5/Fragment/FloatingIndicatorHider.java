/*
 * Posted one second after a side-index touch, it hides the floating letter indicator unless the
 * touch event that scheduled it is a press-down.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class FloatingIndicatorHider implements Runnable {
    final IndexFragment owner;
    final MotionEvent event;
    final FrameLayout frameLayout;

    FloatingIndicatorHider(IndexFragment owner, MotionEvent event, FrameLayout frameLayout) {
        this.owner = owner;
        this.event = event;
        this.frameLayout = frameLayout;
    }

    @Override
    public void run() {
        // hide
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }
}
