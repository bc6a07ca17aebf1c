/*
 * Exercises word of the day end to end: setup schedules a daily alarm that goes to
 * NotificationPublisher and an end-of-day alarm that goes to NotificationClearance, and the tests
 * fire these through Robolectric's ShadowAlarmManager. In the background a fired alarm posts a
 * notification, and tapping it runs the welcome screen and then the main screen with the entry; in
 * the foreground the main screen shows a popup instead. Today's word and its seen flag are read
 * back from the userNotifications table, and a seen word is never offered again. setUp re-runs
 * androidx.startup so that ProcessLifecycleOwner tracks the app's state, and every controller
 * built with start is stopped in closeActivities, so the lifecycle counts begin at zero in the
 * next test.
 */
package com.valnovia.android.ldoce5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.valnovia.android.ldoce5.Activity.LicenseCheck1;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Activity.WelcomeActivity1;
import com.valnovia.android.ldoce5.Util.NotificationClearance;
import com.valnovia.android.ldoce5.Util.NotificationPublisher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.dbsetup.DatabaseHelper;
import app.dictionary.ui.WordDetailFragment;
import app.state.AppPreferences;

/** Word of the day: the daily and clearance alarms, the notification, the in-app popup. */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest {

    /**
     * Id under which the posted notification is looked up and cleared.
     */
    private static final int NOTIFICATION_ID = 123456789;

    /**
     * The current main screen, kept so that tests can pause and resume it to trigger the popup
     * check.
     */
    private ActivityController<SlideMenuSearchAndIndex1> main;
    /**
     * Every controller built by start, in order, so that closeActivities can destroy the ones
     * still alive.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowAlertDialog.reset();
        // The host's part: Android creates the manifest's content providers before the app starts
        // (Robolectric does not); androidx.startup's provider starts ProcessLifecycleOwner. Its
        // singletons outlive a test, so the last test's start is forgotten first.
        Field instance = AppInitializer.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @After
    public void closeActivities() {
        // Leaves ProcessLifecycleOwner's counts at zero for the next test.
        for (ActivityController<?> c : started) {
            // Screens already destroyed by openFrom are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Two seconds covers ProcessLifecycleOwner's delayed dispatch of the app's pause and stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // J15: the welcome screen sets the morning alarm and the end-of-day clearance alarm.
    @Test
    public void startSetsTheDailyAndClearanceAlarms() {
        startMain();
        ShadowAlarmManager.ScheduledAlarm daily = alarmFor(NotificationPublisher.class);
        ShadowAlarmManager.ScheduledAlarm clear = alarmFor(NotificationClearance.class);
        // Exactly two alarms: alarmFor has already thrown if either receiver had none.
        assertEquals(2, alarms().getScheduledAlarms().size());

        assertEquals(6154, shadowOf(daily.operation).getRequestCode());
        assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        // Times are read in the default time zone: the daily alarm is the next 08:00, later than
        // now and at most one day ahead, and it repeats daily.
        Calendar at = at(daily.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(daily.triggerAtTime > System.currentTimeMillis());
        assertTrue(daily.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

        assertEquals(6155, shadowOf(clear.operation).getRequestCode());
        assertEquals(AlarmManager.RTC_WAKEUP, clear.type);
        assertEquals(AlarmManager.INTERVAL_DAY, clear.interval);
        // The clearance alarm is 23:59:59 on the current day rather than the next, and it also
        // repeats daily.
        at = at(clear.triggerAtTime);
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        assertEquals(59, at.get(Calendar.SECOND));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
    }

    // J16, app in the background: the notification, its tap, the clearance.
    @Test
    public void inBackgroundTheWordIsNotifiedAndItsTapOpensTheEntry() {
        startMain();
        main.pause().stop();
        // The background flag changes only after ProcessLifecycleOwner's delayed stop, so the
        // looper is advanced past that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the app's lifecycle observer saw it go to the background", AppPreferences.INSTANCE.isBackground());

        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications().getNotification(NOTIFICATION_ID);
        assertNotNull("notification posted", n);
        String headword = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Read after the alarm, because publishing stores today's word in userNotifications.
        String id = todaysRow()[0];
        assertEquals(todaysRow()[1], headword);
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());

        // The tap: the welcome screen, then the main screen with the entry.
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        assertTrue(tap.isActivity());
        Intent welcome = tap.getSavedIntent();
        assertEquals(WelcomeActivity1.class.getName(), welcome.getComponent().getClassName());
        // The launcher played no part in this tap, so no previous screen is passed to openFrom.
        SlideMenuSearchAndIndex1 opened = openFrom(start(WelcomeActivity1.class, welcome), null).get();
        assertFalse(AppPreferences.INSTANCE.isBackground());
        assertShowsEntry(opened, headword, id);
        // Opening the entry from the notification marks the stored word as seen, which is why the
        // main screen shows no popup afterwards.
        assertEquals("1", todaysRow()[2]);
        assertNull("no popup for a word already seen", ShadowAlertDialog.getLatestAlertDialog());

        // At the end of the day the notification goes.
        alarms().fireAlarm(alarmFor(NotificationClearance.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(NOTIFICATION_ID));
    }

    // J16, app in the foreground: the popup on the main screen opens the entry and does not come back.
    @Test
    public void inForegroundThePopupOpensTheWordOnce() {
        SlideMenuSearchAndIndex1 activity = startMain();
        assertFalse(AppPreferences.INSTANCE.isBackground());

        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        // In the foreground the alarm shows a popup instead of a notification; its message is the
        // headword.
        assertNull("no notification in the foreground", notifications().getNotification(NOTIFICATION_ID));
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("popup shown", popup);
        String[] row = todaysRow();
        assertEquals(row[1], String.valueOf(shadowOf(popup).getMessage()));

        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsEntry(activity, row[1], row[0]);

        // Cleared so that the next check sees only dialogs shown after this point; the pause and
        // resume makes the main screen run its popup check again.
        ShadowAlertDialog.reset();
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the popup does not come back", ShadowAlertDialog.getLatestAlertDialog());
    }

    // Once today's word is seen, the daily alarm offers nothing, in the background or in the foreground.
    @Test
    public void aSeenWordIsNotOfferedAgain() {
        startMain();
        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).dismiss();
        String[] row = todaysRow();
        assertEquals("1", row[2]);

        ShadowAlertDialog.reset();
        // Both paths are tried again, the alarm and a resume, and neither replaces the seen word
        // with a new unseen one.
        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("neither the alarm nor the resume shows it", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("no fresh unseen word stored", "1", todaysRow()[2]);

        // Switches the alarm to the notification path without stopping the activity.
        AppPreferences.INSTANCE.setBackground(true);
        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(NOTIFICATION_ID));
    }

    // The words in WordsToAvoid.txt (learnt, hypothesis) are not picked: with hypothesis the only
    // word left, nothing is notified; with happy left as well, happy is.
    @Test
    public void wordsToAvoidAreNotPicked() {
        startMain();
        SQLiteDatabase db = DatabaseHelper.getDictionaryDatabase();
        // Every headword except hypothesis gets useforWOD = 1, so hypothesis is the only candidate
        // left, and because it is a word to avoid, nothing is posted.
        db.execSQL("UPDATE lookup SET useforWOD = 1 WHERE hwd <> 'hypothesis'");
        AppPreferences.INSTANCE.setBackground(true);
        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(NOTIFICATION_ID));

        // Restoring happy leaves it as the only candidate that is not avoided, so the next alarm
        // posts it.
        db.execSQL("UPDATE lookup SET useforWOD = 0 WHERE hwd = 'happy'");
        db.close();
        alarms().fireAlarm(alarmFor(NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("happy", String.valueOf(notifications().getNotification(NOTIFICATION_ID).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    // Start, boot and time change set both alarms, but only while the setting is on.
    @Test
    public void alarmsAreSetOnlyWhileTheSettingIsOn() {
        // With the setting off, neither start, boot nor a time change schedules anything; once it
        // is on, the boot broadcast alone schedules both alarms, and the alarmFor calls throw if
        // either is missing.
        Context app = AppTestSupport.app();
        AppPreferences.INSTANCE.setWordOfTheDay(false);
        startMain();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms().getScheduledAlarms().size());

        AppPreferences.INSTANCE.setWordOfTheDay(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        alarmFor(NotificationPublisher.class);
        alarmFor(NotificationClearance.class);
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    /** Launcher -> welcome (setup) -> main screen; the finished screens go as on a device. */
    private SlideMenuSearchAndIndex1 startMain() {
        // Follows the order on a device: the launcher with the permission already granted, then
        // the welcome screen from the intent the launcher started, with enough free space
        // reported, and then the main screen.
        AppTestSupport.resetProcessState();
        // With the media zip present, each resume of the main screen looks for today's popup.
        AppTestSupport.mediaDownloaded();
        shadowOf(AppTestSupport.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<LicenseCheck1> launcher = start(LicenseCheck1.class, null);
        Intent welcome = shadowOf(launcher.get()).getNextStartedActivity();
        AppTestSupport.freeSpace(4_000_000_000L);
        // Stored in the field so that later pause and resume calls reach the current main screen.
        main = openFrom(start(WelcomeActivity1.class, welcome), launcher);
        return main.get();
    }

    /** Runs the welcome screen given this intent until it opens the main screen. */
    private ActivityController<SlideMenuSearchAndIndex1> openFrom(ActivityController<WelcomeActivity1> welcome,
                                                                 ActivityController<?> previous) {
        // Waits up to the given limit for the welcome screen to start its next activity, then
        // checks that it is the main screen.
        Intent next = AppTestSupport.awaitStarted(welcome.get(), 30_000);
        assertEquals(SlideMenuSearchAndIndex1.class.getName(), next.getComponent().getClassName());
        ActivityController<SlideMenuSearchAndIndex1> opened = start(SlideMenuSearchAndIndex1.class, next);
        // The main screen is started before the earlier screens are stopped, as on a device; an
        // earlier screen is destroyed only if it finished itself, and null or already-destroyed
        // ones are skipped.
        for (ActivityController<?> c : new ActivityController<?>[]{previous, welcome}) {
            if (c != null && !c.get().isDestroyed()) {
                c.pause().stop();
                if (c.get().isFinishing()) {
                    c.destroy();
                }
            }
        }
        // Flushes the messages that these lifecycle changes posted before the caller checks any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /**
     * Builds the activity through create, start and resume, and records the controller so that
     * cleanup reaches it.
     */
    private <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    private static void assertShowsEntry(SlideMenuSearchAndIndex1 activity, String headword, String id) {
        // The page finishes loading before the test ends, so no late message reaches the next test.
        Fragment pane = MainScreenDriver.awaitEntry(activity, R.id.rightFragmentContainer);
        assertTrue("entry page in the pane: " + pane, pane instanceof WordDetailFragment);
        assertEquals(headword, ((WordDetailFragment) pane).headword);
        assertEquals(id, ((WordDetailFragment) pane).headwordId);
    }

    /** Today's userNotifications row: id, hwd, isNotifSeen. */
    private static String[] todaysRow() {
        // Reads only the first row and fails if the table is empty; the strings come from columns
        // 0 to 2 in the selected order.
        SQLiteDatabase db = DatabaseHelper.getUserDatabase();
        Cursor c = db.rawQuery("SELECT id, hwd, isNotifSeen FROM userNotifications", null);
        assertTrue("a word is stored for today", c.moveToFirst());
        String[] row = {c.getString(0), c.getString(1), c.getString(2)};
        c.close();
        db.close();
        return row;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppTestSupport.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Returns the first scheduled broadcast whose intent names this receiver class, and throws
     * AssertionError if there is none, so calling it on its own asserts that the alarm exists.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ShadowPendingIntent operation = shadowOf(alarm.operation);
            if (operation.isBroadcast() && receiver.getName().equals(operation.getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    /**
     * Uses the default time zone, so the hour and day checks above are local time.
     */
    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }
}
