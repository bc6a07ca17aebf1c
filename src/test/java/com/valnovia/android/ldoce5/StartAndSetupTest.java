/*
 * Checks what happens on launch: a first start extracts and prepares the dictionary and then opens
 * the main screen, while a second start skips setup. Two failure paths are also covered, a refused
 * storage permission and too little free space, and each shows a dialog whose negative button
 * finishes the activity. AppTestSupport resets process state, grants permissions and sets the
 * reported free space before each activity is built.
 */
package com.valnovia.android.ldoce5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.valnovia.android.ldoce5.Activity.LicenseCheck1;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Activity.WelcomeActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.dbsetup.DatabaseHelper;
import app.state.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartAndSetupTest {

    @Test
    public void firstStartSetsUpTheDictionaryAndOpensTheMainScreen() {
        // launchAndGrant runs the launcher with the permission granted, and runWelcome runs setup;
        // the result is the intent that setup starts.
        Intent main = AppTestSupport.runWelcome(AppTestSupport.launchAndGrant());
        assertEquals(SlideMenuSearchAndIndex1.class.getName(), main.getComponent().getClassName());
        assertTrue(AppPreferences.INSTANCE.isDbExtracted());
        assertEquals(1, AppPreferences.INSTANCE.getDbOverrideVersion());
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // A nonzero count of frequent rows means setup ran beyond copying the file.
        Cursor c = db.rawQuery("SELECT count(*) FROM lookup WHERE frequent = 1", null);
        c.moveToFirst();
        assertTrue("indexes and migration ran", c.getInt(0) > 0);
        c.close();
        // The count query returns a row only if the favorites table exists, because otherwise
        // rawQuery throws.
        c = db.rawQuery("SELECT count(*) FROM favorites", null);
        assertTrue("user tables exist", c.moveToFirst());
        c.close();
        db.close();

        // A second start skips the setup and goes straight on.
        WelcomeActivity1 again = Robolectric.buildActivity(WelcomeActivity1.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertNotNull("second start skips setup", next);
        assertEquals(SlideMenuSearchAndIndex1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedPermissionShowsItsDialog() {
        AppTestSupport.resetProcessState();
        LicenseCheck1 launcher = Robolectric.buildActivity(LicenseCheck1.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED, so the launcher takes the refused branch.
        launcher.onRequestPermissionsResult(23, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The first started intent is the permission request made during setup; nothing follows
        // it, so the welcome screen never opens.
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals("no welcome screen without the permission", null, shadowOf(launcher).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void tooLittleFreeSpaceShowsTheNoSpaceDialog() {
        AppTestSupport.resetProcessState();
        // 100 MB is reported as free, which the welcome screen treats as too little; it shows its
        // dialog and leaves the database unextracted.
        AppTestSupport.freeSpace(100_000_000L);
        WelcomeActivity1 welcome = Robolectric.buildActivity(WelcomeActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        assertFalse(AppPreferences.INSTANCE.isDbExtracted());
    }
}
