/*
 * Runnable that opens the LicenseCheck1 download dialog when run, for example when posted to a
 * handler.
 */
package com.valnovia.android.ldoce5.Activity;

class LicenseCheckRunnable implements Runnable {
    final LicenseCheck1 licenseCheck;

    LicenseCheckRunnable(LicenseCheck1 licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    @Override
    public void run() {
        // Null is passed as the dialog argument.
        licenseCheck.showDownloadDialog(null);
    }
}
