/*
 * Drives the main dictionary screen under Robolectric and checks search and the alphabetical index
 * against the sample data. Most tests start the screen through MainScreenDriver, type into the
 * search box, tap rows in the result or index lists, and then wait with awaitEntry for the
 * WordDetailFragment placed in a given container. One test calls WordLookup.searchWords directly
 * to pin the order of its fallbacks, and it also inserts a phrasal-verb row through
 * DatabaseHelper. Every test starts its own main screen first.
 */
package com.valnovia.android.ldoce5;

import static com.valnovia.android.ldoce5.MainScreenDriver.awaitEntry;
import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static com.valnovia.android.ldoce5.MainScreenDriver.idle;
import static com.valnovia.android.ldoce5.MainScreenDriver.results;
import static com.valnovia.android.ldoce5.MainScreenDriver.searchView;
import static com.valnovia.android.ldoce5.MainScreenDriver.tapRow;
import static com.valnovia.android.ldoce5.MainScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dbsetup.DatabaseHelper;
import app.dbsetup.WordLookup;
import app.dictionary.ui.WordDetailFragment;
import app.model.WordEntry;

@RunWith(RobolectricTestRunner.class)
public class SearchAndIndexTest {

    @Test
    public void typingListsTheMatchingHeadwords() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        assertEquals(Arrays.asList("run"), type(main, "run"));
        assertEquals(Arrays.asList("happy"), type(main, "hap"));
        // The pattern ?u* is expected to give quiet and run, both of which have u as their second
        // letter; a query with no match gives the single placeholder row rather than an empty
        // list.
        assertEquals(Arrays.asList("quiet", "run"), type(main, "?u*"));
        assertEquals(Collections.singletonList("No matches found"), type(main, "xyz"));
    }

    @Test
    public void searchFallbacksFollowTheCodesOrder() {
        // The screen is started only for its setup, so that the dictionary database exists before
        // WordLookup queries it.
        MainScreenDriver.startMainScreen();
        assertTrue(WordLookup.searchWords("").isEmpty());
        // An exact match is followed by the longer headwords that start with it.
        assertEquals(Arrays.asList("learn", "learnt"), words(WordLookup.searchWords("learn")));
        // A phrase match ends the search before inflections and prefixes.
        assertEquals(Arrays.asList("a lot"), words(WordLookup.searchWords("a")));
        // An inflection match ends it before prefixes.
        assertEquals(Arrays.asList("learn"), words(WordLookup.searchWords("learned")));
        // Cleared first, so the assertion below proves that this search set the field and that an
        // earlier test did not.
        WordLookup.lastPhrasalVerb = "";
        // The mixed case is kept: the result is the base verb run with its own entry id, while
        // lastPhrasalVerb holds the query as typed.
        List<?> phrasal = WordLookup.searchWords("Run Out");
        assertEquals(Arrays.asList("run"), words(phrasal));
        assertEquals("e0101", ((WordEntry) phrasal.get(0)).getId());
        assertEquals("Run Out", WordLookup.lastPhrasalVerb);
        // A phrasal verb's frequent flag is its own column, whatever its homograph number.
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // The row is given no homograph number and frequent = 1, so the next search can only
        // report it as frequent through that column.
        db.execSQL("INSERT INTO phrasalVerbs (hwd, id, HOMNUM, phrasalVerbHwd, frequent) VALUES ('learn', 'e0401', '', 'learn from', 1)");
        db.close();
        assertTrue(((WordEntry) WordLookup.searchWords("learn from").get(0)).isFrequent());
    }

    /**
     * Maps search results to their headwords in order; each element is cast to WordEntry, so any
     * other type throws ClassCastException.
     */
    private static List<String> words(List<?> entries) {
        String[] words = new String[entries.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = ((WordEntry) entries.get(i)).getHeadword();
        }
        return Arrays.asList(words);
    }

    @Test
    public void submitOpensTheFirstMatch() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        type(main, "ran");
        // Submitting with true takes the submit path rather than the text-change path; ran is
        // expected to open run, e0101, and to hide the result list.
        searchView(main).setQuery("ran", true);
        WordDetailFragment detail = awaitEntry(main, R.id.rightFragmentContainer);
        assertEquals("run", detail.headword);
        assertEquals("e0101", detail.headwordId);
        assertEquals(View.INVISIBLE, results(main).getVisibility());
    }

    @Test
    public void tappingAResultOpensItsEntry() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        type(main, "learned");
        tapRow(results(main), 0);
        WordDetailFragment detail = awaitEntry(main, R.id.rightFragmentContainer);
        assertEquals("e0401", detail.headwordId);
        // Opening an entry from the list collapses the search box back to its icon.
        assertTrue(searchView(main).isIconified());
        assertEquals(View.INVISIBLE, results(main).getVisibility());
        // The entry already open is not pushed a second time.
        int depth = main.getSupportFragmentManager().getBackStackEntryCount();
        type(main, "learn");
        tapRow(results(main), 0);
        assertEquals(depth, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletResultOpensInTheDetailPane() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        type(main, "zeb");
        tapRow(results(main), 0);
        WordDetailFragment page = awaitEntry(main, R.id.detailFragmentContainer);
        assertEquals("e1401", page.headwordId);
        assertEquals(View.VISIBLE, results(main).getVisibility());
        WebView webView = page.getView().findViewById(R.id.entryWebView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<body class=\"tablet\""));
    }

    @Test
    public void clearExpandAndCloseTheSearchBox() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        SearchView box = searchView(main);
        View clear = main.findViewById(R.id.clearButton);
        assertTrue(box.isIconified());
        // Clicking the clear button while the box is collapsed expands the box and hides the
        // button itself.
        clear.performClick();
        idle();
        assertFalse(box.isIconified());
        assertEquals(View.GONE, clear.getVisibility());

        type(main, "book");
        box.setQuery("", false);
        idle();
        assertEquals(View.INVISIBLE, results(main).getVisibility());
        // The close button is a framework view with no id in the app's R class, so its id is
        // looked up by name.
        int closeId = main.getResources().getIdentifier("android:id/search_close_btn", null, null);
        box.findViewById(closeId).performClick();
        idle();
        assertTrue(box.isIconified());
        assertEquals(View.VISIBLE, clear.getVisibility());
    }

    @Test
    public void indexListsLettersThenHeadwordsThenTheEntry() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        ListView index = main.findViewById(android.R.id.list);
        // One row per letter, A to Z.
        assertEquals(26, index.getAdapter().getCount());
        tapRow(index, 0);
        // Letter rows lead to a list whose first row, A-Z, leads back to the letters; apple, at
        // position 3, is the row tapped next.
        assertEquals(Arrays.asList("A-Z", "a lot", "analyse", "apple"), headwords(index));
        tapRow(index, 3);
        assertEquals("e1301", awaitEntry(main, R.id.rightFragmentContainer).headwordId);
        // Back from the entry shows the same headword list again.
        main.onBackPressed();
        idle();
        index = main.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("A-Z", "a lot", "analyse", "apple"), headwords(index));
        // The A-Z row returns to the letters, which are still shown after another entry and Back.
        tapRow(index, 0);
        assertEquals(26, index.getAdapter().getCount());
        type(main, "run");
        tapRow(results(main), 0);
        awaitEntry(main, R.id.rightFragmentContainer);
        main.onBackPressed();
        idle();
        // The list is looked up again because Back can rebuild the view hierarchy.
        assertEquals(26, ((ListView) main.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void sideIndexJumpsToALetterAndBackKeepsThePlace() {
        SlideMenuSearchAndIndex1 main = MainScreenDriver.startMainScreen();
        ListView index = main.findViewById(android.R.id.list);
        LinearLayout side = main.findViewById(R.id.side_index);
        View popup = main.findViewById(R.id.popup);
        // Child 12 of the side index is M, counting A as 0; the touch lands halfway down that
        // child at x = 1.
        View m = side.getChildAt(12);
        long now = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, m.getTop() + m.getHeight() / 2f, 0));
        // Lets 50 ms of queued main-thread work run so that the popup and the list jump can happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("M", ((TextView) main.findViewById(R.id.selectedword)).getText().toString());
        assertEquals(12, index.getFirstVisiblePosition());
        // Lifting the finger hides the letter popup again.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, m.getTop() + 1, 0));
        idle();
        assertEquals(View.INVISIBLE, popup.getVisibility());

        // X has no headwords in the sample: its list is empty, and Back still returns to the letters.
        tapRow(index, 23);
        assertEquals(0, index.getAdapter().getCount());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(26, index.getAdapter().getCount());
        // Going back to the letters restores the scroll position of 12 that the side index set,
        // and the activity is not finished.
        assertEquals(12, index.getFirstVisiblePosition());
        assertFalse(main.isFinishing());
    }
}
