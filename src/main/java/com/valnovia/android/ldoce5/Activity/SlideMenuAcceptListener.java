/*
 * Closes the SlideMenuSearchAndIndex1 activity when the user accepts the dialog, writing a debug
 * log entry first.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.util.Log;

class SlideMenuAcceptListener implements DialogInterface.OnClickListener {
    final SlideMenuSearchAndIndex1 slideMenu;

    SlideMenuAcceptListener(SlideMenuSearchAndIndex1 slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("slide", "slide");
        // Accepting only ends the activity; no preference or flag is stored.
        slideMenu.finish();
    }
}
