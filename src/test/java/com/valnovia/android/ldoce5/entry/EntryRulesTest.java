/*
 * Robolectric tests of rules the entry page actions depend on. A link to a missing homograph must
 * do nothing, and a page whose stored entry data cannot be built must not stop the next entry from
 * loading. Extra pages must keep non-ASCII text and find thesaurus boxes by entry id, and every
 * bridge method the page script calls must be exposed to JavaScript. The tests change the app
 * database through exec and drive the page through the bridge on a separate thread, as the WebView
 * would.
 */
package com.valnovia.android.ldoce5.entry;

import static com.valnovia.android.ldoce5.entry.EntryBridgeTest.awaitExtraPage;
import static com.valnovia.android.ldoce5.entry.EntryBridgeTest.extraHtml;
import static com.valnovia.android.ldoce5.entry.EntryBridgeTest.openChooser;
import static com.valnovia.android.ldoce5.entry.EntryPages.awaitEntry;
import static com.valnovia.android.ldoce5.entry.EntryPages.bridge;
import static com.valnovia.android.ldoce5.entry.EntryPages.fromPage;
import static com.valnovia.android.ldoce5.entry.EntryPages.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dbsetup.DatabaseHelper;
import app.dictionary.ui.WordDetailFragment;

/** Rules the page actions rest on. */
@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest {

    @Test
    public void aLinkWithNoEntryDoesNotRepeatThePreviousAction() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");
        JavascriptBridge page = bridge(run);
        // One copy to the clipboard shows one toast; that count is the baseline the later taps
        // must not raise.
        fromPage(() -> page.callForCopyToClipboard("{\"hwd\":\"run\"}"));
        assertEquals(1, ShadowToast.shownToastCount());
        int backStack = main.getSupportFragmentManager().getBackStackEntryCount();

        // "run" is a headword, but it has no third homograph.
        fromPage(() -> page.tappedWord("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"3\"}"));
        fromPage(() -> page.tappedThesref("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"3\",\"cellHeight\":40}"));
        // Still one toast and the same back-stack depth: neither failed lookup repeated the copy
        // or opened a page.
        assertEquals("no second copy", 1, ShadowToast.shownToastCount());
        assertEquals(backStack, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anEntryThatFailsToBuildDoesNotBlockTheNextOne() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // Replaces zebra's stored entry data with a single zero byte, so building its page fails.
        exec("UPDATE core SET CORE = x'00' WHERE id = 'e1401'");
        DictionaryHelper.showDetailFragment(main, "zebra", "e1401", "", "");
        // Idles and sleeps 20 ms up to 100 times, stopping early once the fragment has recorded
        // history; unlike awaitEntry it does not require HTML, which this page is expected never
        // to get.
        for (int i = 0; i < 100; i++) {
            EntryPages.idle();
            Fragment pane = EntryPages.pane(main);
            if (pane instanceof WordDetailFragment && ((WordDetailFragment) pane).historyRecorded) {
                break;
            }
            EntryPages.sleep();
        }
        assertNull("zebra's page failed", EntryPages.html((WordDetailFragment) EntryPages.pane(main)));
        // showDetailFragment must still accept the next entry, and apple's page must then load
        // fully.
        assertTrue(DictionaryHelper.showDetailFragment(main, "apple", "e1301", "", ""));
        awaitEntry(main, "apple");
    }

    @Test
    public void additionalPagesKeepNonAsciiTextAndFindThesaurusBoxesByEntryId() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        exec("UPDATE collocations SET collocations = replace(collocations, 'run fast</COLLOC>', 'run fast – très vite</COLLOC>')");
        // The row is stored under e9901 while its box id starts with e0102, so the page can only
        // reach it through the id inside the box.
        exec("INSERT INTO thesaurus VALUES ('e9901', '<Thesaurus><ThesBox id=\"e0102t1\"><HEADING>Sense 1</HEADING>"
                + "<Exponent><EXP>jog</EXP><DEF>a slow run</DEF><THESEXA>an early-morning jog</THESEXA></Exponent></ThesBox></Thesaurus>')");

        WordDetailFragment run = search(main, "run");
        // Index 2 of the chooser for entry e0101 is the item whose page the next assertion reads
        // as collocations.
        shadowOf(openChooser(run, "e0101")).clickOnItem(2);
        String collocations = extraHtml(awaitExtraPage(main));
        // The extra page writes the non-ASCII characters as named HTML entities, so the dash and
        // the accented letter appear as &ndash; and &egrave;.
        assertTrue(collocations, collocations.contains("run fast &ndash; tr&egrave;s vite"));

        // Pops the collocations page and waits for run's entry page to be back before tapping from
        // it.
        main.getSupportFragmentManager().popBackStackImmediate();
        WordDetailFragment again = awaitEntry(main, "run");
        fromPage(() -> bridge(again).tappedThesref("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"2\",\"cellHeight\":40}"));
        assertTrue(extraHtml(awaitExtraPage(main)).contains("an early-morning jog"));
    }

    /** Every JavaScriptInterface call in the page script must reach Java. */
    @Test
    public void everyBridgeCallOfThePageScriptIsExposed() throws Exception {
        String js = new String(Files.readAllBytes(Paths.get("src/main/assets/www/entry.js")), StandardCharsets.UTF_8);
        // Matches calls of the form b.name( and takes the name as group 1; the word boundary keeps
        // identifiers that merely end in b from matching.
        Matcher call = Pattern.compile("\\bb\\.(\\w+)\\(").matcher(js);
        int calls = 0;
        while (call.find()) {
            calls++;
            Method method = null;
            // Any public method of that name counts, inherited ones included; with overloads, the
            // last one found is the one checked.
            for (Method m : JavascriptBridge.class.getMethods()) {
                if (m.getName().equals(call.group(1))) {
                    method = m;
                }
            }
            assertTrue(call.group(1), method != null && method.isAnnotationPresent(JavascriptInterface.class));
        }
        // Guards against a vacuous pass: if the script stopped calling through b, the loop would
        // check nothing.
        assertTrue(calls > 10);
    }

    static void exec(String sql) {
        // Opens the app database, runs one statement and closes it again.
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        db.execSQL(sql);
        db.close();
    }
}
