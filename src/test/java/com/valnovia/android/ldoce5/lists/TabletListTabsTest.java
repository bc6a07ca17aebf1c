/*
 * Drives the main activity under Robolectric in a tablet landscape configuration, where the index
 * pane has tabs and the entry pane sits beside it. One test walks the Bookmarks, core vocabulary
 * and History tabs in turn, reaching each by a touch on its tab widget, and checks the list each
 * one shows. The steps share state: the run entry opened from core vocabulary is what History
 * lists, and the header text size set from settings is reset before the later tabs.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static com.valnovia.android.ldoce5.lists.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.RealTabHost;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.dictionary.ui.BookmarksFragment;
import app.dictionary.ui.HighFrequencyFragment;
import app.dictionary.ui.HistoryFragment;
import app.dictionary.ui.WordDetailFragment;
import app.state.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TabletListTabsTest {

    /** Touches a tab under the index pane, as the user does. */
    private static Fragment tab(SlideMenuSearchAndIndex1 main, int index) {
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        long now = SystemClock.uptimeMillis();
        // Sends one ACTION_DOWN at (1, 1) in the tab's own coordinates and no ACTION_UP, so the
        // test relies on the tab changing on the down event alone.
        tabs.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        // Read after idle() so that the fragment found is the one the touch put in the index
        // container.
        return main.getSupportFragmentManager().findFragmentById(R.id.indexFragmentContainer);
    }

    @Test
    public void bookmarksCoreVocabularyAndHistoryTabsBesideTheEntry() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        resetListPrefs();
        bookmark("e1301", "apple", "01/02/2025");

        assertTrue(tab(main, 1) instanceof BookmarksFragment);
        ListView bookmarks = main.findViewById(R.id.bookmarkList);
        assertEquals(Arrays.asList("apple"), headwords(bookmarks));

        // A font size chosen in Settings reaches the tab's header.
        AppPreferences.INSTANCE.setFontValue(8);
        main.onSettingsChanged();
        idle();
        // Font value 8 should give a 28 sp header; at a scaled density of 2.0 that is 56 px,
        // matched within 0.01.
        assertEquals(28 * main.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) main.findViewById(R.id.actionBarTitle)).getTextSize(), 0.01f);
        // Set back to 0 so that the larger size does not carry into the later steps.
        AppPreferences.INSTANCE.setFontValue(0);

        // Core vocabulary: tapping the other homograph of the shown headword only switches it.
        assertTrue(tab(main, 2) instanceof HighFrequencyFragment);
        ListView words = main.findViewById(R.id.wordList);
        // The rows are not there at once, so the test waits for all 13 before looking for run.
        await(() -> words.getCount() == 13, "core vocabulary");
        int runRow = headwords(words).indexOf("run");
        tap(words, runRow);
        WordDetailFragment run = awaitEntry(main, "e0101");
        // The row after run is taken to be its other homograph: the entry pane keeps the same
        // fragment, and only its homnum becomes 2.
        tap(words, runRow + 1);
        assertSame(run, main.getSupportFragmentManager().findFragmentById(R.id.detailFragmentContainer));
        assertEquals("2", run.homnum);

        // History: newest first.
        assertTrue(tab(main, 3) instanceof HistoryFragment);
        ListView history = main.findViewById(R.id.historyList);
        // Only run is listed: it was opened from core vocabulary, while apple was only bookmarked,
        // never opened.
        assertEquals(Arrays.asList("run"), headwords(history));
        // An entry opened beside the History tab is listed once its page has loaded.
        openEntry(main, "apple", "e1301");
        // apple now comes first, being the newest.
        assertEquals(Arrays.asList("apple", "run"), headwords(main.findViewById(R.id.historyList)));
    }
}
