/*
 * Robolectric tests that act as the entry page's script: they pass the JSON strings entry.js would
 * send to JavascriptBridge methods, each wrapped in fromPage, and then check what the Java side
 * did. The checks cover which entry opens (awaitEntry and html), the clipboard, toasts, the
 * favorites table, the additional-information page, and the javascript: URLs loaded back into the
 * entry's WebView. Every test starts its own main screen through AppTestSupport and reaches an
 * entry through search. The static helpers at the end poll for the extra page, count unclosed
 * cursors and databases, query the favorites table and imitate the system text-selection bar.
 */
package com.valnovia.android.ldoce5.entry;

import static com.valnovia.android.ldoce5.entry.EntryPages.awaitEntry;
import static com.valnovia.android.ldoce5.entry.EntryPages.bridge;
import static com.valnovia.android.ldoce5.entry.EntryPages.fromPage;
import static com.valnovia.android.ldoce5.entry.EntryPages.html;
import static com.valnovia.android.ldoce5.entry.EntryPages.idle;
import static com.valnovia.android.ldoce5.entry.EntryPages.search;
import static com.valnovia.android.ldoce5.entry.EntryPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import app.dbsetup.DatabaseHelper;
import app.dbsetup.WordLookup;
import app.dictionary.ui.BookmarksFragment;
import app.dictionary.ui.EntryDetailFragment;
import app.dictionary.ui.ImageFragment;
import app.dictionary.ui.WordDetailFragment;

/** J8: what the entry page asks of Java through JavaScriptInterface, with the JSON entry.js sends. */
@RunWith(RobolectricTestRunner.class)
public class EntryBridgeTest {

    @Test
    public void crossReferenceTapOpensThatEntryAtItsSense() throws Exception {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment learn = search(main, "learn");
        // A cross reference carries a sense number as well as a homograph number. The opened page
        // must start with pageState homnum '1', sensenum '1', so the check is on the page state
        // written into the run HTML.
        fromPage(() -> bridge(learn).tappedCrossrefto("{\"text\":\"run\",\"sensenum\":\"1\",\"homnum\":\"1\"}"));
        assertTrue(html(awaitEntry(main, "run")).contains("var pageState = {homnum: '1', sensenum: '1'"));
    }

    @Test
    public void wordTapOpensTheWordOrTheEntryOfItsInflection() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");
        // Empty sensenum and homnum ask for the whole word, with no homograph or sense chosen.
        fromPage(() -> bridge(run).tappedWord("{\"text\":\"book\",\"sensenum\":\"\",\"homnum\":\"\"}"));
        WordDetailFragment book = awaitEntry(main, "book");
        // "ran" is not a headword of its own. The test expects the run entry (data-id e0101) to
        // open, so the tap resolves an inflected form to its headword.
        fromPage(() -> bridge(book).tappedWord("{\"text\":\"ran\",\"sensenum\":\"\",\"homnum\":\"\"}"));
        assertTrue(html(awaitEntry(main, "run")).contains("data-id=\"e0101\""));
    }

    @Test
    public void thesaurusReferenceOpensTheThesaurusPage() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");
        // Unlike the other fields, cellHeight is sent as a JSON number and not a string, as the
        // page sends it.
        fromPage(() -> bridge(run).tappedThesref("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"1\",\"cellHeight\":40}"));
        // On phone the thesaurus opens at once as an additional-information page titled Thesaurus.
        EntryDetailFragment page = awaitExtraPage(main);
        assertEquals("Thesaurus", title(page));
        assertTrue(extraHtml(page).contains("sprint"));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onTabletTheThesaurusOpensUnderTheHeadAndCloses() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");
        fromPage(() -> bridge(run).tappedThesref("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"1\",\"cellHeight\":40}"));
        // On tablet the thesaurus does not open at once: the run entry is reloaded with thes:
        // 'ThesTapped' and thesId in its page state. The extra page is awaited only after the page
        // reports its head height below.
        WordDetailFragment again = awaitEntry(main, "run");
        assertTrue(html(again).contains("thes: 'ThesTapped', thesId: 'e0101'"));
        // The page answers with the height of its head cell (entry.js entryPageLoaded).
        fromPage(() -> bridge(again).setHeadcellHeight("{\"headHeight\":\"40\"}"));

        EntryDetailFragment page = awaitExtraPage(main);
        assertTrue(extraHtml(page).contains("sprint"));
        View close = page.getView().findViewById(R.id.detailCloseButton);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing removes the extra fragment. The entry is then told to drop its spacer through
        // removeDummyDiv, and that must be the last URL loaded into it.
        close.performClick();
        idle();
        assertFalse(page.isAdded());
        assertEquals("javascript:removeDummyDiv();", shadowOf(webView(again)).getLastLoadedUrl());
    }

    @Test
    public void aTapOnAHomographThatIsNotThereDoesNothing() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        JavascriptBridge page = bridge(search(main, "run"));
        // This copy shows one toast, and the count is taken after it. The later assertion
        // therefore measures only what the two taps below add.
        fromPage(() -> page.callForCopyToClipboard("{\"hwd\":\"run\"}"));
        int toasts = ShadowToast.shownToastCount();
        // The run entry has homographs e0101 and e0102 only, so homnum 3 matches nothing. Neither
        // this tap nor the thesaurus tap may show a toast or open anything.
        fromPage(() -> page.tappedWord("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"3\"}"));
        fromPage(() -> page.tappedThesref("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"3\",\"cellHeight\":40}"));
        assertEquals("no second copy", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void copyPutsTheHeadwordOnTheClipboard() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");
        fromPage(() -> bridge(run).callForCopyToClipboard("{\"hwd\":\"run\"}"));
        // clipboard reads item 0 of the primary clip, so this fails with an exception if nothing
        // was copied at all.
        assertEquals("run", clipboard(main));
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedTextIsCopiedOrSearchedFromTheSelectionBar() throws Exception {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");

        // The system's selection bar offers Copy: the activity swaps in its own menu.
        Menu menu = selectionBar(main, "Copy", "Select all");
        assertEquals(2, menu.size());
        assertEquals(R.id.cab_copy, menu.getItem(0).getItemId());

        // The menu action does not copy anything itself. It asks the page for its selection
        // through getSelectedString with the action in an array. The page answers through
        // getSelectedWord, echoing the action back, and the test plays that answer.
        menu.performIdentifierAction(R.id.cab_copy, 0);
        assertEquals("javascript:getSelectedString([\"copy\"])", shadowOf(webView(run)).getLastLoadedUrl());
        fromPage(() -> bridge(run).getSelectedWord("{\"selectedString\":\"quickly\",\"actionToPerform\":[\"copy\"]}"));
        assertEquals("quickly", clipboard(main));
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // A fresh action mode is started for the second action because the first one's menu has
        // already been used.
        menu = selectionBar(main, "Copy", "Select all");
        menu.performIdentifierAction(R.id.cab_search, 0);
        assertEquals("javascript:getSelectedString([\"search\"])", shadowOf(webView(run)).getLastLoadedUrl());
        fromPage(() -> bridge(run).getSelectedWord("{\"selectedString\":\"book\",\"actionToPerform\":[\"search\"]}"));
        // The search action opens the selected word: book has data-id e0201.
        assertTrue(html(awaitEntry(main, "book")).contains("data-id=\"e0201\""));
    }

    @Test
    public void favouriteOnThenOffChangesTheBookmarks() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment run = search(main, "run");
        JavascriptBridge page = bridge(run);
        // The same JSON is sent twice: the first toggle adds the entry and returns true, the
        // second removes it and returns false.
        String json = "{\"frequent\":\"1\",\"hwd\":\"run\",\"id\":\"e0102\",\"homnum\":\"2\"}";

        assertTrue(fromPage(() -> page.toggleFavorite(json)));
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        // The favorites table is counted directly, keyed by entry id and not by headword.
        assertEquals(1, favourites("e0102"));
        assertTrue(page.isWordFavorite("e0102"));

        assertFalse(fromPage(() -> page.toggleFavorite(json)));
        assertEquals(0, favourites("e0102"));
        assertFalse(page.isWordFavorite("e0102"));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onTabletTheBookmarksTabFollowsTheFavouriteButton() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // What a touch on the second tab does (BottomBarsFragment's tab touch listener).
        TabHost tabHost = main.findViewById(R.id.tabHost);
        // setCurrentTab alone does not swap the index container. onTabChanged must also be called
        // with the current tag, as the touch listener does.
        tabHost.setCurrentTab(1);
        main.onTabChanged(tabHost.getCurrentTabTag());
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.indexFragmentContainer);
        assertTrue(tab instanceof BookmarksFragment);
        ListView list = main.findViewById(R.id.bookmarkList);
        assertEquals(0, list.getAdapter().getCount());

        WordDetailFragment happy = search(main, "happy");
        String json = "{\"frequent\":\"1\",\"hwd\":\"happy\",\"id\":\"e0301\",\"homnum\":\"\"}";
        fromPage(() -> bridge(happy).toggleFavorite(json));
        // The open bookmark list follows each toggle without the tab being reselected.
        assertEquals(1, list.getAdapter().getCount());
        fromPage(() -> bridge(happy).toggleFavorite(json));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void additionalInformationOffersAndShowsItsFourPages() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // Each row pairs the expected page title with text its HTML must contain. Row i is chooser
        // item i, so the order must match the chooser's list.
        String[][] pages = {
                {"Word origin", "rinnan"},
                {"Verb table", "I ran, you ran, he ran"},
                {"Collocations", "run a business"},
                {"Thesaurus", "sprint"}};
        for (int i = 0; i < pages.length; i++) {
            // Only the first pass searches. Later passes return to the run entry after the
            // previous extra page is popped, so they only wait for it.
            WordDetailFragment run = i == 0 ? search(main, "run") : awaitEntry(main, "run");
            assertTrue(bridge(run).isAdditionalInfoAvailable("e0101"));
            AlertDialog chooser = openChooser(run, "e0101");
            // The chooser offers all four pages on every pass.
            assertEquals(4, chooser.getListView().getAdapter().getCount());
            shadowOf(chooser).clickOnItem(i);
            idle();
            assertFalse("the chooser closes", chooser.isShowing());

            EntryDetailFragment page = awaitExtraPage(main);
            assertEquals(pages[i][0], title(page));
            String html = extraHtml(page);
            assertTrue(pages[i][0] + ": " + html, html.contains(pages[i][1]));
            // The HTML must end with the closing html tag, so the whole document was loaded and
            // not just a part of it.
            assertTrue(pages[i][0], html.trim().endsWith("</html>"));
            // Popping the extra page brings the run entry back for the next pass.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        // The second homograph, e0102, has no additional information, so the check answers false
        // for it.
        assertFalse("run² has none", bridge(awaitEntry(main, "run")).isAdditionalInfoAvailable("e0102"));
    }

    @Test
    public void withoutTheMediaFilesPicturesAndSoundsAreNotAvailable() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment apple = search(main, "apple");
        // The thumbnail path appears with each slash escaped as \/, as it is written inside a
        // string in the page.
        assertTrue(html(apple).contains("file:\\/\\/\\/android_asset\\/thumbnail\\/apple.png"));
        JavascriptBridge page = bridge(apple);
        assertFalse(page.isExtractedFilesAvailable());
        assertFalse(page.isUKSoundAvailable("e1301"));
        assertFalse(page.isUSSoundAvailable("e1301"));

        // Without the media files, opening a picture only shows the missing-files toast, and no
        // ImageFragment replaces the pane.
        fromPage(() -> page.openImage("{\"id\":\"e1301\",\"fileName\":\"apple.png\"}"));
        assertEquals(main.getString(R.string.media_files_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(EntryPages.pane(main) instanceof ImageFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onTabletAPictureWithoutTheMediaFilesIsNotAvailable() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment apple = search(main, "apple");
        fromPage(() -> bridge(apple).openImage("{\"id\":\"e1301\",\"fileName\":\"apple.png\"}"));
        assertEquals(main.getString(R.string.media_files_missing), ShadowToast.getTextOfLatestToast());
        // On tablet no dialog is shown at all, only the toast.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void pageQuestionsCloseTheirCursorsAndDatabases() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        JavascriptBridge page = bridge(search(main, "run"));
        // The baseline is taken after the search, so only the page questions below are counted.
        // Each one must close what it opens.
        int leaks = leaks();
        assertTrue(page.isAdditionalInfoAvailable("e0101"));
        assertFalse(page.isUKSoundAvailable("e0101"));
        assertFalse(page.isUSSoundAvailable("e0101"));
        assertFalse(page.isWordFavorite("e0101"));
        // A tap on a homograph that does not exist is included, so its failed lookup must close
        // its cursor as well.
        fromPage(() -> page.tappedWord("{\"text\":\"run\",\"sensenum\":\"\",\"homnum\":\"3\"}"));
        assertEquals(leaks, leaks());
    }

    @Test
    public void pageGetsItsStringsAndThePhrasalVerbSearchedFor() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // lastPhrasalVerb is static. It is cleared so that a value left by an earlier test cannot
        // be read here.
        WordLookup.lastPhrasalVerb = "";
        WordDetailFragment run = search(main, "run out");
        // Searching the phrasal verb opens its headword, run.
        assertEquals("run", run.headword);
        JavascriptBridge page = bridge(run);
        assertEquals("run out", page.PhrasalVerb());
        // The second read returns an empty string: the phrasal verb is given to the page only
        // once.
        assertEquals("asked once", "", page.PhrasalVerb());
        assertEquals("Thesaurus", page.getLocalizedString("thesaurus"));
    }

    static AlertDialog openChooser(WordDetailFragment entry, String id) {
        // The info button carries the entry id and head cell height. The chooser is taken to be
        // the latest dialog, so this fails with an exception if none was shown.
        fromPage(() -> bridge(entry).infoButtonTapped("{\"id\":\"" + id + "\",\"headCellHeight\":40}"));
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        return chooser;
    }

    /** The additional-information page: in the pane on phone, under the entry's head on tablet. */
    static EntryDetailFragment awaitExtraPage(SlideMenuSearchAndIndex1 main) {
        // The helper polls up to 500 rounds of idle and sleep. On tablet it finds the page by the
        // AdditionalInfoFragment tag, and on phone it falls back to the pane. A page counts only
        // once its view exists, because the callers read views from it.
        for (int i = 0; i < 500; i++) {
            idle();
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("AdditionalInfoFragment");
            if (f == null) {
                f = EntryPages.pane(main);
            }
            if (f instanceof EntryDetailFragment && f.getView() != null) {
                return (EntryDetailFragment) f;
            }
            EntryPages.sleep();
        }
        throw new AssertionError("no additional-information page");
    }

    static String extraHtml(EntryDetailFragment page) {
        WebView view = page.getView().findViewById(R.id.infoWebView);
        // The HTML is the data of the last loadDataWithBaseURL on infoWebView. If no page was
        // loaded, this fails with an exception.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    static String title(EntryDetailFragment page) {
        return ((TextView) page.getView().findViewById(R.id.detailPageTitle)).getText().toString();
    }

    /** Cursor windows and databases dropped without a close, as the garbage collector finds them. */
    static int leaks() {
        // Starting at -1 makes the loop run at least twice. Collection and finalization repeat
        // until two passes report the same number of CloseGuard errors, because finalizers can run
        // in a later pass. For example, counts of 0, 2 and 2 return 2.
        int count = -1;
        int last;
        do { // until a collection finds no more
            last = count;
            System.gc();
            System.runFinalization();
            count = ShadowCloseGuard.getErrors().size();
        } while (count != last);
        return count;
    }

    static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static int favourites(String id) {
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // The cursor closes with try-with-resources and the database in finally. Without that,
        // this helper would add errors of its own to leaks().
        try (Cursor c = db.rawQuery("select count(*) FROM favorites WHERE id=?", new String[]{id})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** The system's text-selection bar as the WebView starts it, with these item titles. */
    static Menu selectionBar(SlideMenuSearchAndIndex1 main, String... titles) {
        // The PopupMenu is used only to get a working Menu to fill with the given titles.
        Menu menu = new PopupMenu(main, main.findViewById(android.R.id.content)).getMenu();
        for (String t : titles) {
            menu.add(t);
        }
        // The activity receives a bare ActionMode whose getMenu returns this same menu, with every
        // other method a no-op. The activity edits the menu in place, so returning it gives the
        // caller the activity's items.
        main.onActionModeStarted(new ActionMode() {
            @Override public void setTitle(CharSequence title) { }
            @Override public void setTitle(int resId) { }
            @Override public void setSubtitle(CharSequence subtitle) { }
            @Override public void setSubtitle(int resId) { }
            @Override public void setCustomView(View view) { }
            @Override public void invalidate() { }
            @Override public void finish() { }
            @Override public Menu getMenu() { return menu; }
            @Override public CharSequence getTitle() { return null; }
            @Override public CharSequence getSubtitle() { return null; }
            @Override public View getCustomView() { return null; }
            @Override public MenuInflater getMenuInflater() { return main.getMenuInflater(); }
        });
        return menu;
    }
}
