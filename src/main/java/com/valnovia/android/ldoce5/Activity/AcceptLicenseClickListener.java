package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.util.Log;

class AcceptLicenseClickListener implements DialogInterface.OnClickListener {
    final LicenseCheck licenseCheck;

    AcceptLicenseClickListener(LicenseCheck licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LicenseCheck.startedOnce = true;
        Log.d("slide", "slide");
        licenseCheck.finish();
    }
}
