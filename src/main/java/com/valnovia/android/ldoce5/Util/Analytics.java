/*
 * Logs events to Firebase Analytics through one shared instance stored on LicenseCheck1.Companion,
 * created lazily from LDOCEApp's application context by whichever method runs first. logEvent
 * sends a caller-built Bundle as "longman_events"; logScreenView builds a Bundle holding the
 * screen name and sends it as "screenview".
 */
package com.valnovia.android.ldoce5.Util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnovia.android.ldoce5.Activity.LicenseCheck1;

public abstract class Analytics {
    public static void logEvent(Bundle event) {
        if (LicenseCheck1.Companion.getFirebaseAnalytics() == null) {
            LicenseCheck1.Companion.setFirebaseAnalytics(FirebaseAnalytics.getInstance(LDOCEApp.getAppContext()));
        }
        LicenseCheck1.Companion.getFirebaseAnalytics()
                .logEvent("longman_events", event);

    }

    public static void logScreenView(String screenName) {
        Bundle params = new Bundle();

        params.putString("screenName", screenName);
        if (LicenseCheck1.Companion.getFirebaseAnalytics() == null) {
            LicenseCheck1.Companion.setFirebaseAnalytics(FirebaseAnalytics.getInstance(LDOCEApp.getAppContext()));
        }
        LicenseCheck1.Companion.getFirebaseAnalytics()
                .logEvent("screenview", params);
    }
}
