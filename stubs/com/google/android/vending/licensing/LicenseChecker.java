/*
 * Stand-in for com.google.android.vending.licensing.LicenseChecker (Google Play licensing library,
 * not served by Maven Central). This stand-in contacts no server and holds no key: every check is
 * refused. checkAccess always answers onLicenseRejected(ServerManagedPolicy.NOT_LICENSED), posted
 * on the main looper; there is no way to get a grant.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import licensing.LicenseCallback;
import licensing.ServerManagedPolicy;

public class LicenseChecker {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * All three arguments are ignored, so even a malformed key is accepted; the library's
     * constructor decodes the key and throws IllegalArgumentException when it is invalid.
     */
    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    /** Always refuses: the callback gets onLicenseRejected(NOT_LICENSED) on the main thread. */
    public synchronized void checkAccess(final LicenseCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLicenseRejected(ServerManagedPolicy.NOT_LICENSED);
            }
        });
    }

    /** Drops an answer that has not been delivered yet. */
    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
