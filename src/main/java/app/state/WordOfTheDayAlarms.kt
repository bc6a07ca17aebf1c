/*
 * Schedules, cancels, posts and clears a daily word notification through AlarmManager and
 * NotificationManager. scheduleDailyAlarm sets a repeating broadcast to NotificationPublisher
 * under request code 6154 each morning, and scheduleClearanceAlarm sets one to
 * NotificationClearance under 6155 just before midnight. cancelAlarms rebuilds both broadcasts
 * with the same targets and codes so the alarm manager can match and drop them. showNotification
 * posts under id 123456789, and clearNotification cancels that same id, so the ids in each pair
 * must stay in step.
 */
package app.state

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import app.dbsetup.WordLookup
import app.resources.DimenIds
import app.resources.StringIds
import com.valnovia.android.ldoce5.Activity.WelcomeActivity1
import com.valnovia.android.ldoce5.Util.NotificationClearance
import com.valnovia.android.ldoce5.Util.NotificationPublisher
import java.util.Calendar

object WordOfTheDayAlarms {

    /**
     * Removes both repeating alarms and then cancels the pending intents themselves, so neither
     * broadcast can still be sent.
     */
    @JvmStatic
    fun cancelAlarms(context:Context){


        // Target class and request code must match scheduleDailyAlarm's, or cancel would not find
        // the alarm.
        val notificationIntent = Intent(context, NotificationPublisher::class.java)
        val mNotificationSchedulePending = PendingIntent.getBroadcast(
            context,
            6154,
            notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val clearIntent = Intent(context, NotificationClearance::class.java)
        val mclearAlarmPending = PendingIntent.getBroadcast(
            context,
            6155,
            clearIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(mNotificationSchedulePending)
        alarmManager.cancel(mclearAlarmPending)
        mNotificationSchedulePending.cancel()
        mclearAlarmPending.cancel()

        Log.v("Word-of-the-Day", "cancelling notification")



    }
    /**
     * Removes the posted word notification by the id that showNotification uses; does nothing to
     * the alarms.
     */
    @JvmStatic
    fun clearNotification(context:Context){
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(123456789)
        Log.v("Word-of-the-Day","Clearing Notification")
    }

    /**
     * Looks up today's word and, only when a headword is found, posts a tappable notification that
     * opens WelcomeActivity1 with the headword and its id as extras.
     */
    @JvmStatic
    fun showNotification(context:Context){

        val wl = WordLookup()
        String.format(
            "%s\n%s\n",
            "LDOCE",
            "Word of the Day"
        )

        // first entry is the headword id, second the headword itself
        val dayWord = wl.pickWordOfTheDay(context)
        val word = dayWord?.get(0)
        val headword = dayWord?.get(1)

        // A null pick or a null second entry skips posting entirely, so no empty notification
        // appears.
        if (headword != null) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val builder = NotificationCompat.Builder(context, "WordOfTheDay")
                .setAutoCancel(true)
                .setContentTitle("LDOCE - "
                        + context.getString(  StringIds.notificationTitle))
                .setContentText(headword)

            val style = NotificationCompat.BigTextStyle()
            style.bigText(headword)

            builder.setStyle(style)
            builder.setSmallIcon(DimenIds.notificationIcon)
            builder.setDefaults(Notification.DEFAULT_ALL)


            WordLookup.insertNotification(headword,word)
            val intent = Intent(context, WelcomeActivity1::class.java)
            intent.putExtra("Headword", headword)
            intent.putExtra("HeadwordIdIs",word)
            val currentString = "Headword is" + headword + "Headword Id is" + word
            println(currentString)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one activity pending intent and
            // replaces its extras with the newest word.
            val pendingIntent = PendingIntent.getActivity(
                context.applicationContext, 0,
                intent
                ,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(pendingIntent)
            // The channel id must equal the one given to the builder; creating an existing channel
            // again does not add a second one.
            val notificationChannel =
                NotificationChannel("WordOfTheDay", "Word", NotificationManager.IMPORTANCE_DEFAULT)
            manager.createNotificationChannel(notificationChannel)
            manager.notify(123456789, builder.build())

        }

    }
    /**
     * Schedules a daily broadcast starting at about 08:00:09 local time, today if the hour is 7 or
     * earlier, otherwise tomorrow.
     */
    @JvmStatic
    fun scheduleDailyAlarm(context:Context){


        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val mNotificationSchedulePending = PendingIntent.getBroadcast(
            context, 6154,
            Intent(context, NotificationPublisher::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val calendar = Calendar.getInstance()

        val notHour = calendar.get(Calendar.HOUR_OF_DAY)
        val notMin = calendar.get(Calendar.MINUTE)
        val notSec = calendar.get(Calendar.SECOND)
        var minutesTillNextMorning: Int
        // Example: at 03:15:20 this gives 4 hours, then (44 + 240) * 60 + 39 + 10 = 17089 s,
        // landing at 08:00:09; at 09:00:00 it gives 22 hours, landing at 08:00:09 the next day.
        val hoursTillNextMorning = if (notHour <= 7 && notMin <= 59 && notSec <= 59) {
            7 - notHour
        } else {
            31 - notHour
        }
        minutesTillNextMorning = 59 - notMin
        val secondsTillNextMorning = 59 - notSec
        minutesTillNextMorning += hoursTillNextMorning * 60
        minutesTillNextMorning *= 60 //now in seconds
        minutesTillNextMorning += secondsTillNextMorning
        minutesTillNextMorning += 10
        // The product stays within Int: the largest delay, about 31 hours, is about 111,600,000
        // ms.
        val millisecondsTillNextMorning: Long = (minutesTillNextMorning * 1000).toLong()

        // Inexact repeating alarms may fire later than the start time; RTC_WAKEUP wakes the device
        // and INTERVAL_DAY repeats daily.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis + millisecondsTillNextMorning,
            AlarmManager.INTERVAL_DAY, mNotificationSchedulePending
        )
        Log.d(
            "LDOCE",
            "Sceduled Time:" + (calendar.timeInMillis + millisecondsTillNextMorning)
        )


    }
    /**
     * Schedules a daily broadcast at about 23:59:59 today, counting down to that second from the
     * current time.
     */
    @JvmStatic
    fun scheduleClearanceAlarm(context:Context){


        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar2 = Calendar.getInstance()


        val cleanHour = calendar2.get(Calendar.HOUR_OF_DAY)
        val cleanMin = calendar2.get(Calendar.MINUTE)
        val cleanSec = calendar2.get(Calendar.SECOND)
        val hoursTillClear = 23 - cleanHour
        val minutesTillClear = 59 - cleanMin
        val secondsTillClear = 59 - cleanSec
        var millisecondsTillClear = hoursTillClear * 3600
        millisecondsTillClear += minutesTillClear * 60
        millisecondsTillClear += secondsTillClear
        // Up to here the value is in seconds; example at 22:10:05: 1*3600 + 49*60 + 54 = 6594 s,
        // so 6,594,000 ms lands at 23:59:59.
        millisecondsTillClear *= 1000

        val clearIntent = Intent(context, NotificationClearance::class.java)
        val mclearAlarmPending = PendingIntent.getBroadcast(
            context,
            6155,
            clearIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Uses request code 6155, which cancelAlarms must repeat to remove this alarm.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar2.timeInMillis + millisecondsTillClear,
            AlarmManager.INTERVAL_DAY,
            mclearAlarmPending
        )
        Log.v("NOTIFICATION CLERANCE:", (calendar2.timeInMillis + millisecondsTillClear).toString())

    }





}
