package com.valnovia.android.ldoce5.Activity;

class LicenseCheckRunnable implements Runnable {
    final LicenseCheck.LicenseResultCallback runner;

    LicenseCheckRunnable(LicenseCheck.LicenseResultCallback runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        runner.licenseCheck.showDownloadDialog();
    }
}
