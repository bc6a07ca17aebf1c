/*
 * Robolectric tests of the main screen's navigation: the phone sliding menu and its rows, the ways
 * it opens and closes, the order in which Back unwinds the search box, menu, pages and activity.
 * On tablet configurations they cover the tab strip and the About, Settings and slide buttons.
 * Each test starts from MainScreenDriver.startMainScreen and acts through click, touch or tapRow,
 * each of which idles the main looper. It then checks which fragment sits in a container or which
 * activity was started.
 */
package com.valnovia.android.ldoce5;

import static com.valnovia.android.ldoce5.MainScreenDriver.fragmentIn;
import static com.valnovia.android.ldoce5.MainScreenDriver.idle;
import static com.valnovia.android.ldoce5.MainScreenDriver.searchView;
import static com.valnovia.android.ldoce5.MainScreenDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.dictionary.ui.AboutFragment;
import app.dictionary.ui.BookmarksFragment;
import app.dictionary.ui.HeadwordListFragment;
import app.dictionary.ui.HighFrequencyFragment;
import app.dictionary.ui.HistoryFragment;
import app.dictionary.ui.IndexFragment;
import app.dictionary.ui.SettingsFragment;
import app.dictionary.ui.SimpleFragment;
import app.state.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Clicks the view with this id, then idles the looper so any fragment change the click queued
     * is done before the caller asserts.
     */
    private static void click(SlideMenuSearchAndIndex1 main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (1, 1) whose down time and event time are both now; each call sends a
        // single action, so a gesture is built from separate DOWN, MOVE and UP calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        idle();
    }

    @Test
    public void phoneMenuListsSevenRowsAndEachOpensItsScreen() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        SlidingMenu menu = main.getSlidingMenu();
        // On a phone the index page starts in the right container.
        assertTrue(fragmentIn(main, R.id.rightFragmentContainer) instanceof IndexFragment);
        click(main, R.id.btnExpandCollapse);
        assertTrue(menu.isMenuShowing());
        ListView rows = main.findViewById(R.id.menuList);
        // Seven rows: row 0 is Search and rows 1 to 6 open the six screens listed below, so
        // screens.get(row - 1) is the expected page; row 2, for example, gives HistoryFragment.
        assertEquals(7, rows.getAdapter().getCount());

        List<Class<? extends Fragment>> screens = Arrays.asList(BookmarksFragment.class, HistoryFragment.class,
                HighFrequencyFragment.class, HeadwordListFragment.class, AboutFragment.class, SettingsFragment.class);
        for (int row = 1; row <= screens.size(); row++) {
            // A row tap closes the menu, so it is reopened before each further tap.
            if (!menu.isMenuShowing()) {
                click(main, R.id.btnExpandCollapse);
            }
            tapRow(rows, row);
            assertFalse(menu.isMenuShowing());
            assertEquals(screens.get(row - 1), fragmentIn(main, R.id.rightFragmentContainer).getClass());
        }
        // The same row again pushes no second copy of the page.
        int depth = main.getSupportFragmentManager().getBackStackEntryCount();
        click(main, R.id.btnExpandCollapse);
        // Row 6 is Settings, the page already shown after the loop, so the back stack depth must
        // not change.
        tapRow(rows, 6);
        assertEquals(depth, main.getSupportFragmentManager().getBackStackEntryCount());

        // "Search" restarts the main screen with the search box open.
        click(main, R.id.btnExpandCollapse);
        // Row 0 starts a new main screen instead of swapping a fragment; the popped intent, the
        // stored search-tapped flag and the open search box on this instance are all checked.
        tapRow(rows, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideMenuSearchAndIndex1.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.INSTANCE.isSearchMenuTapped());
        assertFalse(searchView(main).isIconified());
    }

    @Test
    public void phoneMenuOpensAndClosesFromButtonMenuKeyBackAndHeader() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        SlidingMenu menu = main.getSlidingMenu();
        // The menu key and Back are called directly on the activity; Back with the menu open only
        // closes the menu and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(menu.isMenuShowing());
        main.onBackPressed();
        assertFalse(menu.isMenuShowing());
        assertFalse(main.isFinishing());

        click(main, R.id.btnExpandCollapse);
        click(main, R.id.btnLDOCETxt);
        assertFalse(menu.isMenuShowing());

        click(main, R.id.btnExpandCollapse);
        // The dictionary tab button closes the menu and also starts a new main screen.
        click(main, R.id.imgBtnDictTab);
        assertFalse(menu.isMenuShowing());
        assertEquals(SlideMenuSearchAndIndex1.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A tap on the header area restarts the main screen once, when the finger lifts.
        click(main, R.id.btnExpandCollapse);
        View header = main.findViewById(R.id.tabsRelativeLayout);
        // DOWN and MOVE start nothing, as the null check before UP shows; the final null after UP
        // shows the lift started exactly one activity.
        touch(header, MotionEvent.ACTION_DOWN);
        touch(header, MotionEvent.ACTION_MOVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        touch(header, MotionEvent.ACTION_UP);
        assertFalse(menu.isMenuShowing());
        assertEquals(SlideMenuSearchAndIndex1.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backGoesSearchBoxThenMenuThenPagesThenFinish() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        ListView rows = main.findViewById(R.id.menuList);
        click(main, R.id.btnExpandCollapse);
        // Row 2 pushes History over the index, giving one page for Back to pop later.
        tapRow(rows, 2);
        assertTrue(fragmentIn(main, R.id.rightFragmentContainer) instanceof HistoryFragment);

        searchView(main).setIconified(false);
        click(main, R.id.btnExpandCollapse);
        // With the search box open and the menu showing, the first Back closes only the search
        // box, the second only the menu, the third pops History back to Index, and only the fourth
        // finishes the activity.
        main.onBackPressed();
        idle();
        assertTrue("the search box closes first", searchView(main).isIconified());
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.onBackPressed();
        idle();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertTrue(fragmentIn(main, R.id.rightFragmentContainer) instanceof HistoryFragment);
        main.onBackPressed();
        idle();
        assertTrue(fragmentIn(main, R.id.rightFragmentContainer) instanceof IndexFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Runs in a 1280x800 landscape configuration with smallest width 800dp, with the RealTabHost
     * and RealTabSpec shadows added.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void tabletTabsSwitchTheIndexPane() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        // The tablet layout has no sliding menu; index and detail panes sit side by side, the
        // detail pane starting with SimpleFragment.
        assertNull(main.getSlidingMenu());
        assertTrue(fragmentIn(main, R.id.indexFragmentContainer) instanceof IndexFragment);
        assertTrue(fragmentIn(main, R.id.detailFragmentContainer) instanceof SimpleFragment);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getChildCount());
        List<Class<? extends Fragment>> panes = Arrays.asList(BookmarksFragment.class, HighFrequencyFragment.class,
                HistoryFragment.class, IndexFragment.class);
        for (int i = 0; i < panes.size(); i++) {
            // Tab 0 is the index, so (i + 1) % 4 touches tabs 1, 2, 3 and then 0: i = 3 gives tab
            // 0 and IndexFragment. A DOWN touch alone switches the pane here.
            touch(tabs.getChildAt((i + 1) % 4), MotionEvent.ACTION_DOWN);
            assertEquals(panes.get(i), fragmentIn(main, R.id.indexFragmentContainer).getClass());
        }
        // A tab other than the index hides the search results over the pane.
        MainScreenDriver.type(main, "run");
        // The query was typed while the index tab was current, since the loop ended on it; tab 3
        // is History.
        touch(tabs.getChildAt(3), MotionEvent.ACTION_DOWN);
        assertEquals(View.INVISIBLE, MainScreenDriver.results(main).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletAboutSettingsAndSlideButtons() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        // About and Settings toggle in the detail pane: a second Settings tap goes back to About,
        // and a second About tap restores SimpleFragment.
        click(main, R.id.btnAbt);
        assertTrue(fragmentIn(main, R.id.detailFragmentContainer) instanceof AboutFragment);
        click(main, R.id.btnSettings);
        assertTrue(fragmentIn(main, R.id.detailFragmentContainer) instanceof SettingsFragment);
        click(main, R.id.btnSettings);
        assertTrue(fragmentIn(main, R.id.detailFragmentContainer) instanceof AboutFragment);
        click(main, R.id.btnAbt);
        assertTrue(fragmentIn(main, R.id.detailFragmentContainer) instanceof SimpleFragment);
        click(main, R.id.btnAbt);
        // About is open again here, so this Back must close it and not leave the screen.
        main.onBackPressed();
        idle();
        assertTrue("Back closes About", fragmentIn(main, R.id.detailFragmentContainer) instanceof SimpleFragment);

        View detail = main.findViewById(R.id.detailFragLayout);
        click(main, R.id.btnSlide);
        // 600 ms of looper time lets the slide's delayed work run, and one draw into a 10x10
        // bitmap runs a drawing pass over the window before the weight is read; weight 0 means the
        // detail layout takes no share of the row's spare width.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        detail.getRootView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(0f, ((LinearLayout.LayoutParams) detail.getLayoutParams()).weight, 0.01f);
    }
}
