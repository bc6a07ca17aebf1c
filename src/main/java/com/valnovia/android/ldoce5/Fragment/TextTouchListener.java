/*
 * Handles touches on the side index. It records the touch position in CoreVocabularyFragment's
 * static scroll offsets, asks the fragment to scroll to the touched index entry, and shows a
 * floating indicator with that entry's text.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextTouchListener implements View.OnTouchListener {
    final CoreVocabularyFragment owner;

    TextTouchListener(CoreVocabularyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The offsets are static, so they are shared by every fragment instance, and they are
        // written before scrollToIndex and positionForOffset run.
        CoreVocabularyFragment.scrollOffsetX = event.getX();
        CoreVocabularyFragment.scrollOffsetY = event.getY();
        LinearLayout sideIndex = this.owner.getSideIndexLayout();
        this.owner.scrollToIndex(sideIndex);
        TextView indexView = this.owner.getIndexView(this.owner.positionForOffset(CoreVocabularyFragment.scrollOffsetY, sideIndex), sideIndex);
        // If no index entry is found at the touched height, no indicator is shown.
        if (indexView != null) {
            this.owner.showFloatingIndicator(event, indexView.getText().toString());
        }
        // Consuming the event keeps the rest of the gesture, such as moves and release, coming to
        // this listener.
        return true;
    }
}
