package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.util.Log;

class SlideMenuAcceptListener implements DialogInterface.OnClickListener {
    final SlideMenuSearchAndIndex slideMenu;

    SlideMenuAcceptListener(SlideMenuSearchAndIndex slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SlideMenuSearchAndIndex.licenseAccepted = true;
        Log.d("slide", "slide");
        slideMenu.finish();
    }
}
