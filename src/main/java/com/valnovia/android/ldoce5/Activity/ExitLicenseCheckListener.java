/*
 * Ends the LicenseCheck1 activity when the user picks the exit option of a dialog.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;

class ExitLicenseCheckListener implements DialogInterface.OnClickListener {
    final LicenseCheck1 licenseCheck;

    ExitLicenseCheckListener(LicenseCheck1 licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are ignored; every click finishes the activity.
        licenseCheck.finish();

    }
}
