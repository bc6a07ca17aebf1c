package com.valnovia.android.ldoce5.Fragment;

import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Runnable that hides the given layout once the captured touch event is anything other than a
 * press.
 */
class HideOnTouchTask implements Runnable {
    final CoreVocabularyFragment fragment;
    final MotionEvent motionEvent;
    final FrameLayout frameLayout;

    HideOnTouchTask(CoreVocabularyFragment coreVocabularyFragment, MotionEvent motionEvent, FrameLayout frameLayout) {
        this.fragment = coreVocabularyFragment;
        this.motionEvent = motionEvent;
        this.frameLayout = frameLayout;
    }

    @Override
    public void run() {
        // Hide the layout unless the event is a press
        if (this.motionEvent.getAction() != 0) {
            // 4 is View.INVISIBLE, so the layout keeps its space in the parent while hidden.
            this.frameLayout.setVisibility(4);
        }
    }
}
