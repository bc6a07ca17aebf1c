/*
 * Checks, under Robolectric, that the main activity turns bookmarks kept in an older preference
 * store into favourites exactly once. The test writes two records, clears the imported flag and
 * starts the activity. A progress dialog must show at once, with both favourites stored and the
 * flag set. Three seconds of main-looper time later a second dialog must have replaced it, and
 * after its positive button the favourites list holds both headwords. A second launch must open no
 * dialog and add no copies.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.lists.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import app.state.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class OldBookmarksImportTest {

    /** A user of the older version: its bookmarks are still in its preferences when the main screen resumes. */
    @Test
    public void oldBookmarksAreImportedOnceWithProgressAndDoneDialogs() {
        AppTestSupport.startMainScreen();
        resetListPrefs();
        // The older version's storage: "word~~~~id" records joined by ",,,,".
        AppTestSupport.app().getSharedPreferences("PEARSONDictPreferences", Context.MODE_PRIVATE).edit()
                .putString("BOOKMARKS", "run~~~~12,,,,apple~~~~3,,,,").commit();
        // Cleared after the seed so that this launch imports; the second launch below finds the
        // flag set and must skip the import.
        AppPreferences.INSTANCE.setImportedBookmarks(false);
        AppTestSupport.mediaDownloaded();

        SlideMenuSearchAndIndex1 main = Robolectric.buildActivity(SlideMenuSearchAndIndex1.class).setup().get();
        idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("progress dialog", progress.isShowing());
        assertEquals(2, count("favorites"));
        assertTrue(AppPreferences.INSTANCE.isImportedBookmarks());

        // Runs the main-looper tasks due within the next three seconds; the done dialog must be
        // showing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("done dialog", done.isShowing() && done != progress);
        assertFalse(progress.isShowing());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        openFromMenu(main, "favorites");
        ListView list = main.findViewById(R.id.bookmarkList);
        // Expected in alphabetical order, though the seed stored run before apple.
        assertEquals(Arrays.asList("apple", "run"), sortedHeadwords(list));

        // Once only: the next resume shows nothing.
        Robolectric.buildActivity(SlideMenuSearchAndIndex1.class).setup();
        idle();
        // Compared by identity: the latest dialog is still the done dialog, so the second launch
        // opened no new one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == done);
        assertEquals(2, count("favorites"));
    }
}
