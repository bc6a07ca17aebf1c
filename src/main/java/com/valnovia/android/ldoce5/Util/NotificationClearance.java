/*
 * Passes every broadcast it receives, whatever its intent, to WordOfTheDayAlarms.clearNotification
 * with the receiver's context.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.state.WordOfTheDayAlarms;

/**
 * Receives the end-of-day alarm and removes the word-of-the-day notification.
 */
public class NotificationClearance extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WordOfTheDayAlarms.clearNotification(context);
    }
}
