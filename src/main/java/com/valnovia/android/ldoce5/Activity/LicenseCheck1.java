package com.valnovia.android.ldoce5.Activity;

import licensing.AESObfuscator;
import licensing.LicenseCallback;
import licensing.ServerManagedPolicy;

import app.dbsetup.DatabaseSetupActivity;
import app.resources.StringIds;
import app.state.FeatureFlags;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class LicenseCheck1 extends DatabaseSetupActivity {
    /**
     * Static and shared by every instance, readable through the static accessors and Companion
     * alike; it stays null until onCreate assigns it, and each new onCreate overwrites it.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    public static final Companion Companion = new Companion();
    /**
     * Sent with every permission request made here; onRequestPermissionsResult ignores answers
     * that carry any other code.
     */
    private final int permissionRequestCode = 23;
    /**
     * Set once the storage permission is seen as granted; onStart reads it to go straight to
     * startWelcomeActivity instead of asking again.
     */
    private boolean permissionGranted;
    /**
     * Created in onCreate and released in onDestroy, so startLicenseCheck and onDestroy both rely
     * on onCreate having run first.
     */
    private LicenseChecker checker;
    private LicenseCallback callback;
    private final String publicKey;
    private final byte[] salt;

    public LicenseCheck1() {
        this.publicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";
        // placeholder salt; replace with the app's own bytes
        this.salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public static final FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static final void setFirebaseAnalytics(FirebaseAnalytics analytics) {
        firebaseAnalytics = analytics;
    }

    /**
     * Prompts only when the check is not 0 (PERMISSION_GRANTED), so an already granted permission
     * causes no dialog.
     */
    private final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestStoragePermissions();
        }
    }

    private static final void onNegativeButtonClicked(LicenseCheck1 activity, DialogInterface dialogInterface, int which) {
        activity.finish();
    }

    /**
     * Positive button handler: opens this package's details page in system settings so the user
     * can grant the permission by hand, after which onResume sees the result.
     */
    private static final void openAppSettings(LicenseCheck1 activity, DialogInterface dialogInterface, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), (String) null));
        intent.addFlags(268435456);
        activity.startActivity(intent);
    }

    /**
     * The check is asynchronous and its outcome reaches callback later, so nothing after this call
     * can rely on a licensing result.
     */
    private final void startLicenseCheck() {
        LicenseChecker licenseChecker = this.checker;
        licenseChecker.checkAccess(this.callback);
    }

    private final void onStoragePermissionDenied() {
        showPermissionDialog();
    }

    private final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Picks the permission set by API level: from 32 up the three media read permissions are asked
     * along with WRITE_EXTERNAL_STORAGE, below that only WRITE_EXTERNAL_STORAGE. Both request
     * paths pass permissionRequestCode so the answer reaches onRequestPermissionsResult.
     */
    private final void requestStoragePermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 32) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        if (Build.VERSION.SDK_INT <= 32) {
            requestPermissions(permissions, this.permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, this.permissionRequestCode);
        }
    }

    /**
     * Marks the permission as granted and resets ad and analytics state before leaving. finish()
     * removes this screen so Back does not return to it. If starting the activity throws, the
     * error is only logged and this screen stays open.
     */
    private final void startWelcomeActivity() {
        this.permissionGranted = true;
        FeatureFlags.INSTANCE.resetAdsAndAnalytics();
        try {
            startActivity(new Intent(this, WelcomeActivity1.class));
            finish();
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("File Check", message);
        }
    }

    /**
     * Non-cancelable, so the user must pick a button: the negative one finishes the activity,
     * Settings opens the app details page.
     */
    public final void showPermissionDialog() {
        new AlertDialog.Builder(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(StringIds.permissionDialogTitle);
        builder.setCancelable(false).setMessage(StringIds.permissionDialogMessage);
        builder.setNegativeButton(StringIds.permissionDialogClose, (dialogInterface, which) -> onNegativeButtonClicked(this, dialogInterface, which));
        builder.setPositiveButton("Settings", (dialogInterface, which) -> openAppSettings(this, dialogInterface, which));
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("screenview", "Licence check");
        FirebaseAnalytics analytics = firebaseAnalytics;
        analytics.logEvent("screenview", params);
        String string = Settings.Secure.getString(getContentResolver(), "android_id");
        this.callback = new LicenseCheckListener();
        // publicKey lets LicenseChecker verify the signed server responses, and
        // ServerManagedPolicy decides from them and its cache whether access is allowed.
        this.checker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(this.salt, getPackageName(), string)), this.publicKey);
        startLicenseCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LicenseChecker licenseChecker = this.checker;
        // Releases the checker's link to the licensing service so it does not outlive this
        // activity.
        licenseChecker.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Integer result;
        // An interrupted request delivers an empty array, which is neither a grant nor a denial.
        if (requestCode == this.permissionRequestCode && grantResults.length > 0) {
            // Only the first result is read, which belongs to the first requested permission:
            // WRITE_EXTERNAL_STORAGE below API 32, READ_MEDIA_IMAGES from 32 up.
            result = grantResults[0];
            // 0 means granted; any other value, such as -1 for denied, leads to the settings
            // dialog.
            if(result==0){
                this.permissionGranted = true;
                Log.d("permission denied ","yes"+result);
                startWelcomeActivity();
                return;
            }
            Log.d("permission denied ","yes"+result+" grant 0");
            onStoragePermissionDenied();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a permission granted in system settings after the dialog: on return the activity
        // moves on without another request.
        if (hasStoragePermission()) {
            startWelcomeActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Does nothing when the permission is already held; onResume, which follows onStart,
            // handles that case.
            if (!hasStoragePermission()) {
                if (!this.permissionGranted) {
                    requestStoragePermission();
                } else {
                    startWelcomeActivity();
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("File Check", message);
        }
    }

    /**
     * Each callback first checks isFinishing, so a licensing result that arrives after the
     * activity has begun to close is ignored.
     */
    public final class LicenseCheckListener implements LicenseCallback {
        @Override
        public void onLicenseGranted(int reason) {
            if (LicenseCheck1.this.isFinishing()) {
                Log.d("is finishing","yes");
                return;
            }
            // Only logs; the move to WelcomeActivity1 comes from the permission path, not from
            // this result.
            if (LicenseCheck1.this.hasZipCached()) {
                Log.d("is check file","yes");
            }
        }

        @Override
        public void onLicenseRejected(int reason) {
            if (!LicenseCheck1.this.isFinishing()) {
            }
        }

        @Override
        public void onLicenseError(int errorCode) {
            if (!LicenseCheck1.this.isFinishing()) {
            }
        }
    }

    /**
     * Reads and writes the same static firebaseAnalytics field as the outer static accessors, so
     * both routes share one value.
     */
    public static final class Companion {
        private Companion() {
        }

        public final FirebaseAnalytics getFirebaseAnalytics() {
            return LicenseCheck1.firebaseAnalytics;
        }

        public final void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
            LicenseCheck1.firebaseAnalytics = firebaseAnalytics;
        }
    }
}
