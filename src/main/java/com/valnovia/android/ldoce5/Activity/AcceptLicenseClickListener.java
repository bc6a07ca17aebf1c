/*
 * Closes the LicenseCheck1 activity when the user accepts the licence dialog, after writing a
 * debug log entry.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.util.Log;

class AcceptLicenseClickListener implements DialogInterface.OnClickListener {
    final LicenseCheck1 licenseCheck;

    AcceptLicenseClickListener(LicenseCheck1 licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The started-once flag of the older licence screen is gone: nothing read it.
        Log.d("slide", "slide");
        // Ending the activity is the whole accept action; it sets no state that later screens
        // could read.
        licenseCheck.finish();
    }
}
