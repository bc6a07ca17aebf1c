/*
 * Holds a reference to an ImagePopupDialog as an ImagePopupCallback implementation.
 */
package com.valnovia.android.ldoce5.Activity;

class ImagePopupListener implements ImagePopupDialog.ImagePopupCallback {
    final ImagePopupDialog dialog;

    ImagePopupListener(ImagePopupDialog dialog) {
        this.dialog = dialog;
    }
}
