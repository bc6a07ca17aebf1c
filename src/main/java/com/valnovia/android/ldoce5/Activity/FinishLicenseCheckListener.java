package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;

class FinishLicenseCheckListener implements DialogInterface.OnClickListener {
    final LicenseCheck licenseCheck;

    FinishLicenseCheckListener(LicenseCheck licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        licenseCheck.finish();

    }
}
