/*
 * Checks the history list. Entries opened through the app's own route appear newest first, and
 * reopening one moves it to the top. A single row is deleted through multi-select at once, while
 * deleting every row asks for confirmation and leaves the table and the list empty.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static com.valnovia.android.ldoce5.lists.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.dictionary.ui.HistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void openedEntriesListNewestFirstOpenAndDelete() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        openEntry(main, "run", "e0101");
        openEntry(main, "apple", "e1301");
        openEntry(main, "data", "e0901");

        assertTrue(openFromMenu(main, "history") instanceof HistoryFragment);
        ListView list = main.findViewById(R.id.historyList);
        assertEquals("History", ((TextView) main.findViewById(R.id.historyTitleText)).getText().toString());
        // Opened in the order run, apple, data, so newest first gives data, apple, run.
        assertEquals(Arrays.asList("data", "apple", "run"), headwords(list));

        // Tap opens the entry; back on the list it comes first.
        tap(list, 2);
        assertEquals("e0101", awaitEntry(main, "e0101").headwordId);
        main.onBackPressed();
        idle();
        list = main.findViewById(R.id.historyList);
        assertEquals(Arrays.asList("run", "data", "apple"), headwords(list));

        // One row deleted through multi-select, at once.
        longPress(list, 1);
        selectionAction(main, R.id.actionDelete);
        assertEquals(Arrays.asList("run", "apple"), headwords(list));

        // Select all, delete: asks first.
        longPress(list, 0);
        selectionAction(main, R.id.actionSelectAll);
        assertEquals("2/2", actionMode(main).getTitle().toString());
        selectionAction(main, R.id.actionDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Only the positive button of the confirmation deletes; the history table must then be
        // empty.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("history"));
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyEmptyText).getVisibility());
    }
}
