/*
 * Retry handler for the download dialog on SlideMenuSearchAndIndex1. When the device is connected
 * it starts the expansion-file download and dismisses the dialog. Otherwise it shows a toast and
 * reopens the download dialog, so the user can try again.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class SlideMenuRetryListener implements DialogInterface.OnClickListener {
    final SlideMenuSearchAndIndex1 slideMenu;

    SlideMenuRetryListener(SlideMenuSearchAndIndex1 slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Boolean result is unboxed by the if below, so the activity method must not return
        // null.
        Boolean connected = slideMenu.isNetworkConnected();
        Log.d("internet connection", connected.toString());
        if (connected) {
            slideMenu.downloadFile("http://downloads.example/ldoce6app/ldoce6_obb/main.228.obb");
            dialog.dismiss();
        } else {
            Toast.makeText(slideMenu.getApplicationContext(), "Please check for internet connection", Toast.LENGTH_LONG).show();
            slideMenu.showDownloadDialog(null);
        }

    }
}
