/*
 * Closes the given ImagePopupDialog when its attached view is clicked.
 */
package com.valnovia.android.ldoce5.Activity;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final ImagePopupDialog dialog;

    DismissOnClickListener(ImagePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // The click target is ignored; any click on the view dismisses the dialog.
        dialog.dismiss();
    }
}
