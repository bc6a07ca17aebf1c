/*
 * Runnable that checks a touch event captured at construction only when it runs, and hides the
 * frame layout if needed. INVISIBLE hides the layout but keeps its space, unlike GONE.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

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
        if (this.motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            this.frameLayout.setVisibility(View.INVISIBLE);
        }
    }
}
