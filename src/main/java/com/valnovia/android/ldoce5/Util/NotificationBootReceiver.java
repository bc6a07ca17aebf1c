/*
 * Re-arms the word-of-the-day alarms when its broadcast arrives: after logging the feature flag as
 * ON or OFF, it schedules both the daily and the clearance alarm, but only if the flag in
 * AppPreferences is set.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.state.AppPreferences;
import app.state.WordOfTheDayAlarms;

public class NotificationBootReceiver extends BroadcastReceiver {
    @Override//listens to device reboot and reset the scheduled alarm
    public void onReceive(Context context, Intent intent) {
        Log.w("LDOCE:BOOTRECEIVER:", AppPreferences.INSTANCE.isWordOfTheDay() ? "ON" : "OFF");

        if (AppPreferences.INSTANCE.isWordOfTheDay()) {
            WordOfTheDayAlarms.scheduleDailyAlarm(context);
            WordOfTheDayAlarms.scheduleClearanceAlarm(context);
        }
    }
}
