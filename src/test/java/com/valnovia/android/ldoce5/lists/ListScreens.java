/*
 * Actions the list-screen tests perform as a user would, on the phone layout: opening a
 * sliding-menu row, tapping and long-pressing list rows, using the selection bar, and touching
 * views with a single down event. The helpers also write bookmarks and count rows directly in the
 * app database, and wait for an entry page by id. Each action ends by draining the main looper, so
 * the screen has caught up before the next assertion.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dbsetup.DatabaseHelper;
import app.dictionary.ui.WordDetailFragment;
import app.state.AppPreferences;

/** What the list-screen tests do as a user: menu rows, taps, long presses, waits. */
final class ListScreens {

    private ListScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition, String what) {
        // Every wait in the list tests shares a 20 second limit.
        AppTestSupport.await(condition, 20_000, what);
    }

    /** Taps the phone sliding-menu row with this key ("favorites", "history", ...). */
    static Fragment openFromMenu(SlideMenuSearchAndIndex1 main, String key) {
        // Opens the sliding menu with its expand button when it is not already showing.
        if (!main.getSlidingMenu().isMenuShowing()) {
            main.findViewById(R.id.btnExpandCollapse).performClick();
            idle();
        }
        ListView menu = main.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object row = menu.getAdapter().getItem(i);
            // Menu rows are matched by their HeadwordItem key, not by position or label.
            if (key.equals(((app.model.HeadwordItem) row).getKey())) {
                menu.performItemClick(null, i, i);
                idle();
                // Choosing a row must also close the menu; a menu left open fails the test here.
                if (main.getSlidingMenu().isMenuShowing()) {
                    throw new AssertionError("the menu stays open after choosing " + key);
                }
                // Returns what the right container holds after the choice, which is where the
                // phone layout shows these screens.
                return main.getSupportFragmentManager().findFragmentById(R.id.rightFragmentContainer);
            }
        }
        throw new AssertionError("no menu row " + key);
    }

    static void tap(ListView list, int position) {
        // Passes the child at the same index as the row view, which is the row at that position
        // while the list starts at its first row.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** A long press on a row: the list's own long-press handling (it starts the selection mode). */
    static void longPress(ListView list, int position) {
        // Child views are indexed from the first visible row, so the position is shifted by it.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        try {
            // Calls the list's own performLongPress by reflection, the method a real long press
            // reaches, and fails unless it reports the press as handled.
            Method press = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
            press.setAccessible(true);
            assertTrue((Boolean) press.invoke(list, row, position, list.getItemIdAtPosition(position)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static List<String> sortedHeadwords(ListView list) {
        List<String> words = headwords(list);
        java.util.Collections.sort(words);
        return words;
    }

    /** The selection bar the main screen shows (it keeps the mode it was given). */
    static ActionMode actionMode(SlideMenuSearchAndIndex1 main) {
        try {
            // Reads the activity's private actionMode field by reflection.
            Field field = SlideMenuSearchAndIndex1.class.getDeclaredField("actionMode");
            field.setAccessible(true);
            return (ActionMode) field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps an item of the selection bar. */
    static void selectionAction(SlideMenuSearchAndIndex1 main, int itemId) {
        actionMode(main).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // A single down event at (1, 1) with no up, enough to reach the view's touch handler.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        idle();
    }

    static void touchAt(View view, float y) {
        long t = SystemClock.uptimeMillis();
        // Same, at x 2 and the given y, used to pick one entry of a vertical index by its height.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0);
        view.dispatchTouchEvent(down);
        idle();
    }

    /** A bookmark saved on the given day (dd/MM/yyyy), the way the app stores it. */
    static void bookmark(String id, String hwd, String day) {
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // The id, word and day are bound as parameters; homnum is empty and frequent is 1 for
        // every bookmark.
        db.execSQL("INSERT INTO favorites (id, hwd, homnum, frequent, entryDate) VALUES (?, ?, '', 1, ?)",
                new Object[]{id, hwd, day});
        db.close();
    }

    static int count(String table) {
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // Counts all rows of the named table; the single result row holds the number.
        android.database.Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** Opens an entry the way the app's lists do and waits until its page is built (history recorded). */
    static WordDetailFragment openEntry(SlideMenuSearchAndIndex1 main, String hwd, String id) {
        assertTrue(DictionaryHelper.showDetailFragment(main, hwd, id, "", ""));
        return awaitEntry(main, id);
    }

    static WordDetailFragment awaitEntry(SlideMenuSearchAndIndex1 main, String id) {
        int pane = DictionaryHelper.isTablet(main) ? R.id.detailFragmentContainer : R.id.rightFragmentContainer;
        await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(pane);
            // Unlike EntryPages.awaitEntry, this matches the entry id and needs only history
            // recorded, not the page's HTML.
            return f instanceof WordDetailFragment && id.equals(((WordDetailFragment) f).headwordId)
                    && ((WordDetailFragment) f).historyRecorded;
        }, "entry " + id);
        SystemClock.sleep(5);
        return (WordDetailFragment) main.getSupportFragmentManager().findFragmentById(pane);
    }

    static void resetListPrefs() {
        // Filter 0 is the order the favourites list uses before any sort is chosen.
        AppPreferences.INSTANCE.setFavoriteLastFilter(0);
    }
}
