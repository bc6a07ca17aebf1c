/*
 * Handles the word-of-the-day alarm broadcast: unless the notification was already seen and an
 * entry exists, it either shows a system notification when the app is in the background, or picks
 * the word in-process and tells the running UI through a local broadcast.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dbsetup.WordLookup;
import app.state.AppPreferences;
import app.state.WordOfTheDayAlarms;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WordLookup.isNotifSeen() && WordLookup.hasNotificationEntry()) {
            Log.w("LDOCE::::", "Notification not fired");
        } else{
            if(AppPreferences.INSTANCE.isBackground()) {
                WordOfTheDayAlarms.showNotification(context);
            } else {
                WordLookup w = new WordLookup();
                w.pickWordOfTheDay(context);
                Intent wordOfDayIntent = new Intent();
                wordOfDayIntent.setAction("com.valnovia.android.ldoce5.wordofDay");
                // LocalBroadcastManager delivers only within this process, so only receivers
                // registered for this action inside the app hear it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(wordOfDayIntent);
            }

                Log.w("LDOCE::::", "Notification fired");
            }
    }

}
