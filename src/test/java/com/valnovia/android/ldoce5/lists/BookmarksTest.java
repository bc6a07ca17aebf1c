/*
 * Tests the favourites screen against bookmarks written straight into the database. The tests
 * cover the sort options and the filter number each one saves, opening an entry and coming back,
 * and multi-select deletion with and without a confirmation. They also check clearing everything
 * and the empty state with its font size. Each test resets the saved filter to 0 first, and the
 * four-bookmark setup gives every word a different day so the date sorts have one answer.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static com.valnovia.android.ldoce5.lists.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

import app.dictionary.ui.BookmarksFragment;
import app.dictionary.ui.WordDetailFragment;
import app.state.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void bookmarksListSortOpenDeleteAndClear() {
        SlideMenuSearchAndIndex1 main = startWithFourBookmarks();

        Fragment page = openFromMenu(main, "favorites");
        assertTrue(page instanceof BookmarksFragment);
        ListView list = main.findViewById(R.id.bookmarkList);
        // With filter 0 the rows come in reverse order of insertion: zebra was saved last and run
        // first.
        assertEquals(Arrays.asList("zebra", "happy", "apple", "run"), headwords(list));
        assertEquals("Favourites", ((TextView) main.findViewById(R.id.actionBarTitle)).getText().toString());

        Button options = main.findViewById(R.id.bookmarkOptionsButton);
        assertTrue(options.isEnabled());
        options.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.sortWordAscending, 0);
        idle();
        assertEquals(Arrays.asList("apple", "happy", "run", "zebra"), headwords(list));
        // The word-ascending sort is saved as filter 1; word descending is 2, date ascending 3 and
        // date descending 4, as the next test shows.
        assertEquals(1, AppPreferences.INSTANCE.getFavoriteLastFilter());

        // After the ascending sort, row 2 is run, whose id e0101 the opened entry must carry.
        tap(list, 2);
        // On the phone layout the entry shows in the right container, the same one the favourites
        // page used.
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.rightFragmentContainer);
        assertTrue(detail instanceof WordDetailFragment);
        assertEquals("e0101", ((WordDetailFragment) detail).headwordId);
        main.onBackPressed();
        idle();
        // The list and options button are looked up again after back, and the list must still use
        // the sort saved above.
        list = main.findViewById(R.id.bookmarkList);
        options = main.findViewById(R.id.bookmarkOptionsButton);
        assertEquals("the saved order stays", Arrays.asList("apple", "happy", "run", "zebra"), headwords(list));

        // Long-press "apple", add "happy", delete the two: no question asked for a part of the list.
        longPress(list, 0);
        // Checks a second row by hand; the title then reads checked rows over all rows, 2/4.
        list.setItemChecked(1, true);
        idle();
        // The sliding menu's touch mode is none while the selection is active, and it returns to
        // margin once the selection ends.
        assertEquals("menu locked while selecting", SlidingMenu.TOUCHMODE_NONE, main.getSlidingMenu().getTouchModeAbove());
        assertEquals("2/4", actionMode(main).getTitle().toString());
        selectionAction(main, R.id.deleteSelected);
        assertEquals(Arrays.asList("run", "zebra"), headwords(list));
        assertEquals(2, count("favorites"));
        // Deleting only part of the list shows no dialog: either none was ever created or the
        // latest one is not showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("menu unlocked as before", SlidingMenu.TOUCHMODE_MARGIN, main.getSlidingMenu().getTouchModeAbove());

        // The rest through "clear all" and its confirmation.
        options.performClick();
        // Clearing all goes through a confirmation dialog, and only its positive button empties
        // the table.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.clearAllBookmarks, 0);
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("favorites"));
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookmarkEmptyText).getVisibility());
        // With no rows left, the empty text shows and the options button is disabled.
        assertFalse(options.isEnabled());
    }

    /**
     * Opens the options popup, picks one sort item from it, then lets the list reload.
     */
    private static void sortBy(SlideMenuSearchAndIndex1 main, int itemId) {
        ((Button) main.findViewById(R.id.bookmarkOptionsButton)).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void eachSortOrderIsSavedAndUsedOnTheNextVisit() {
        SlideMenuSearchAndIndex1 main = startWithFourBookmarks();
        openFromMenu(main, "favorites");

        // Each sort applies at once and saves its filter number: word descending 2, date
        // descending 4, date ascending 3.
        sortBy(main, R.id.sortWordDescending);
        assertEquals(Arrays.asList("zebra", "run", "happy", "apple"), headwords(main.findViewById(R.id.bookmarkList)));
        assertEquals(2, AppPreferences.INSTANCE.getFavoriteLastFilter());
        sortBy(main, R.id.sortDateDescending);
        assertEquals(Arrays.asList("happy", "run", "apple", "zebra"), headwords(main.findViewById(R.id.bookmarkList)));
        assertEquals(4, AppPreferences.INSTANCE.getFavoriteLastFilter());
        sortBy(main, R.id.sortDateAscending);
        assertEquals(Arrays.asList("zebra", "apple", "run", "happy"), headwords(main.findViewById(R.id.bookmarkList)));
        assertEquals(3, AppPreferences.INSTANCE.getFavoriteLastFilter());

        // Another page, then favourites again: the saved order (dates ascending) is used.
        openFromMenu(main, "history");
        openFromMenu(main, "favorites");
        assertEquals(Arrays.asList("zebra", "apple", "run", "happy"), headwords(main.findViewById(R.id.bookmarkList)));
    }

    @Test
    public void selectingEveryRowAsksBeforeDeletingAndCancelKeepsThem() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        resetListPrefs();
        bookmark("e0101", "run", "03/01/2026");
        bookmark("e1301", "apple", "01/02/2025");
        openFromMenu(main, "favorites");
        ListView list = main.findViewById(R.id.bookmarkList);

        longPress(list, 0);
        // One long press, then select all, checks both rows, giving 2/2.
        selectionAction(main, R.id.selectAll);
        assertEquals("2/2", actionMode(main).getTitle().toString());
        selectionAction(main, R.id.deleteSelected);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Cancelling keeps both bookmarks in the table and on screen, in the filter-0 order.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, count("favorites"));
        assertEquals(Arrays.asList("apple", "run"), headwords(list));

        // Select all again on a full selection clears it.
        longPress(list, 0);
        selectionAction(main, R.id.selectAll);
        // Select all on a selection that already holds every row unchecks them all.
        selectionAction(main, R.id.selectAll);
        assertEquals(0, list.getCheckedItemCount());
    }

    @Test
    public void aNewUserSeesTheEmptyTextsInTheChosenFontSize() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        AppPreferences.INSTANCE.setFontValue(4);
        // Font value 4 is expected to give 24sp text, so the expected pixel size is 24 times the
        // scaled density.
        float sp24 = 24 * main.getResources().getDisplayMetrics().scaledDensity;
        openFromMenu(main, "favorites");
        assertEquals(sp24, ((TextView) main.findViewById(R.id.actionBarTitle)).getTextSize(), 0.01f);
        assertEquals(sp24, ((TextView) main.findViewById(R.id.bookmarkEmptyText)).getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookmarkEmptyText).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bookmarkList).getVisibility());
        assertEquals("You have no favourites yet.", ((TextView) main.findViewById(R.id.bookmarkEmptyText)).getText().toString());
        Button options = main.findViewById(R.id.bookmarkOptionsButton);
        assertFalse(options.isEnabled());
        // The disabled options button is also drawn faded, at alpha 0.3.
        assertEquals(0.3f, options.getAlpha(), 0.001f);

        openFromMenu(main, "history");
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyEmptyText).getVisibility());
        assertEquals("You have not looked up any words yet.", ((TextView) main.findViewById(R.id.historyEmptyText)).getText().toString());
        assertEquals(sp24, ((TextView) main.findViewById(R.id.historyTitleText)).getTextSize(), 0.01f);
        AppPreferences.INSTANCE.setFontValue(0);
    }

    /** The main screen of a new user who has bookmarked four words on different dates. */
    private static SlideMenuSearchAndIndex1 startWithFourBookmarks() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        resetListPrefs();
        bookmark("e0101", "run", "03/01/2026");
        bookmark("e1301", "apple", "01/02/2025");
        bookmark("e0301", "happy", "15/06/2026");
        // The four days all differ, so date sorting has a single order: zebra, apple, run, happy
        // from the oldest.
        bookmark("e1401", "zebra", "10/10/2024");
        return main;
    }
}
