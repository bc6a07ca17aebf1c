/*
 * Robolectric tests that open entries through search or DictionaryHelper and then check the
 * result: the HTML and base URL loaded into the entry's WebView, the history table, moves to
 * another homograph by a javascript: URL, outside links handed to an Intent, and text zoom taken
 * from AppPreferences. Each test starts its own main screen.
 */
package com.valnovia.android.ldoce5.entry;

import static com.valnovia.android.ldoce5.entry.EntryPages.awaitEntry;
import static com.valnovia.android.ldoce5.entry.EntryPages.html;
import static com.valnovia.android.ldoce5.entry.EntryPages.search;
import static com.valnovia.android.ldoce5.entry.EntryPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dbsetup.DatabaseHelper;
import app.dictionary.ui.WordDetailFragment;
import app.state.AppPreferences;

/** J7: the entry page of a headword, its history row, homograph and sense navigation, text zoom. */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {

    @Test
    public void searchedHeadwordShowsAllItsHomographsAndIsRecordedInHistory() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WordDetailFragment page = search(main, "run");

        // The entry must sit in rightFragmentContainer, and the check uses the same instance
        // search returned.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rightFragmentContainer) == page);
        String html = html(page);
        // With this base URL, relative links in the HTML resolve against the app's www asset
        // folder.
        assertEquals("file:///android_asset/www/", shadowOf(webView(page)).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(html.contains("<body class=\"phone\""));
        assertTrue(html.contains("data-id=\"e0101\"") && html.contains("data-id=\"e0102\""));
        assertTrue(html.contains("to move quickly on your feet") && html.contains("a period of running"));
        // Example sentences have their headword placeholder expanded, so the full sentence
        // appears.
        assertTrue("expandHWD replaced", html.contains("We have run out of milk."));
        // One search must write exactly one history row for the headword.
        assertEquals(1, historyRows("run"));
    }

    @Test
    public void pageOpensAtTheHomographAndMovesToAnother() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // As the core-vocabulary and bookmark lists open a homograph.
        DictionaryHelper.showDetailFragment(main, "run", "e0102", "2", "");
        WordDetailFragment page = awaitEntry(main, "run");
        assertTrue(html(page).contains("var pageState = {homnum: '2', sensenum: ''"));

        // The same lists move an open page to another homograph of its headword.
        page.homnum = "1";
        page.navigateToHomnum();
        assertEquals("javascript:navigateToHomnumOrSense('1')", shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowserAndNotInThePage() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        WebView view = webView(search(main, "run"));
        shadowOf(main).clearNextStartedActivities();
        // A true return means the WebView does not load the link itself; an ACTION_VIEW intent
        // carries it to a browser instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/", browser.getDataString());
        assertNotEquals("https://example.com/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void textZoomFollowsTheFontSetting() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // AppPreferences.INSTANCE is shared, so the font setting is put back to 0 in finally.
        // Otherwise it could carry into later tests even when the assertion fails.
        AppPreferences.INSTANCE.setFontValue(4);
        try {
            WordDetailFragment page = search(main, "happy");
            assertEquals(107, webView(page).getSettings().getTextZoom());
        } finally {
            AppPreferences.INSTANCE.setFontValue(0);
        }
    }

    static int historyRows(String headword) {
        SQLiteDatabase db = DatabaseHelper.openDatabase();
        // The cursor closes with try-with-resources and the database in finally, so counting
        // history rows leaves nothing open.
        try (Cursor c = db.rawQuery("select count(*) FROM history WHERE hwd=?", new String[]{headword})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
