/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics is not served
 * by Maven Central). This is not the library: it sends nothing anywhere and only writes each event
 * to the Android log. Only the members the app calls are here.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** One shared instance, as in the library. The context is not used. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Writes the event name and its parameters to the log; nothing else. */
    public void logEvent(String name, Bundle params) {
        // Every name is logged as given; the library instead drops events whose names break its
        // rules, such as reserved prefixes.
        Log.d(TAG, "logEvent " + name + " " + params);
    }
}
