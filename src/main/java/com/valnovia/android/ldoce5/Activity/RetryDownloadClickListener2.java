/*
 * Retry handler for the download dialog on LicenseCheck1. When online it starts the expansion-file
 * download and dismisses the dialog; when offline it shows a toast and reopens the download
 * dialog. In both branches it then calls showDownloadDialog(null) once more after the branch.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class RetryDownloadClickListener2 implements DialogInterface.OnClickListener {
    final LicenseCheck1 licenseCheck;

    RetryDownloadClickListener2(LicenseCheck1 licenseCheck) {
        this.licenseCheck = licenseCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Boolean i = licenseCheck.isNetworkConnected();
        Log.d("internet connection", i.toString());
        if (i) {
            licenseCheck.downloadFile("http://downloads.example/ldoce6app/ldoce6_obb/main.228.obb");
            dialog.dismiss();
        } else {
            Toast.makeText(licenseCheck.getApplicationContext(), "Please check for internet connection", Toast.LENGTH_LONG).show();
            licenseCheck.showDownloadDialog(null);
        }
        // Runs after either branch, so the download dialog is requested again even after a
        // download has started.
        licenseCheck.showDownloadDialog(null);

    }
}
