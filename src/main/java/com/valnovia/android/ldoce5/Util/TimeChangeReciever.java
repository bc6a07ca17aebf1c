/*
 * Re-schedules the word-of-the-day daily and clearance alarms when its broadcast arrives, only
 * while the feature flag in AppPreferences is on; the steps match NotificationBootReceiver.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.state.AppPreferences;
import app.state.WordOfTheDayAlarms;

public class TimeChangeReciever extends BroadcastReceiver {

    @Override//listens to time change and reset the scheduled alarm
    public void onReceive(Context context, Intent intent) {

        if (AppPreferences.INSTANCE.isWordOfTheDay()) {
            WordOfTheDayAlarms.scheduleDailyAlarm(context);
            WordOfTheDayAlarms.scheduleClearanceAlarm(context);
        }
    }
}
