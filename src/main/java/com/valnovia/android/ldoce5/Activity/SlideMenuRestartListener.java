/*
 * Dismisses the dialog and launches a new SlideMenuSearchAndIndex1 instance from the current one.
 * The progress bar is created without being added to any layout, and it is shown and hidden within
 * the same call.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

class SlideMenuRestartListener implements DialogInterface.OnClickListener {
    final SlideMenuSearchAndIndex1 slideMenu;

    SlideMenuRestartListener(SlideMenuSearchAndIndex1 slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressBar pb = new ProgressBar(slideMenu, null, android.R.attr.progressBarStyleSmall);
        pb.setVisibility(android.view.View.VISIBLE);
        dialog.dismiss();
        pb.setVisibility(android.view.View.GONE);
        // The current activity is not finished here, so the new instance is stacked above it.
        Intent intent = new Intent(slideMenu, SlideMenuSearchAndIndex1.class);
        slideMenu.startActivity(intent);
    }
}
