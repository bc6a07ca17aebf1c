/*
 * Robolectric tests that drive the phone main screen through real clicks and back presses. They
 * read results from fragment containers, views, the help WebView shadow, started intents,
 * scheduled alarms and preferences. Every static helper ends by idling the main looper, so a test
 * can assert right after calling it, and the tablet test imports these helpers. Tests write the
 * AppPreferences singleton directly, for example the font value.
 */
package com.valnovia.android.ldoce5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dbsetup.DatabaseHelper;
import app.dbsetup.TourFragment;
import app.dictionary.ui.AboutFragment;
import app.dictionary.ui.FrontMatterFragment;
import app.dictionary.ui.HelpFragment;
import app.dictionary.ui.IndexFragment;
import app.dictionary.ui.SettingsFragment;
import app.model.HeadwordItem;
import app.state.AppPreferences;

/** About, its help pages and the tour, and Settings, driven from the phone's main screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {

    /**
     * Robolectric queues main-thread work, and idle runs all of it so clicks, transactions and
     * posts have taken effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sliding menu with its button and taps the row with this key. */
    static void tapMenu(SlideMenuSearchAndIndex1 main, String key) {
        main.findViewById(R.id.btnExpandCollapse).performClick();
        idle();
        ListView menu = main.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getCount(); i++) {
            // Every menu row must be a HeadwordItem. The click passes a null view and uses the
            // position as the id.
            if (key.equals(((HeadwordItem) menu.getItemAtPosition(i)).getKey())) {
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Failing here names the missing key, instead of leaving a later cast or assertion to
        // fail.
        throw new AssertionError("no menu row " + key);
    }

    static void tapRow(SlideMenuSearchAndIndex1 main, int listId, int position) {
        ListView list = main.findViewById(listId);
        list.performItemClick(null, position, position);
        idle();
    }

    static void back(SlideMenuSearchAndIndex1 main) {
        // idle lets the fragment pop caused by Back run before any assertion.
        main.onBackPressed();
        idle();
    }

    static Fragment shown(SlideMenuSearchAndIndex1 main, int containerId) {
        // Returns whatever fragment now sits in that container, or null when it is empty.
        return main.getSupportFragmentManager().findFragmentById(containerId);
    }

    static String text(SlideMenuSearchAndIndex1 main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String pageHtml(SlideMenuSearchAndIndex1 main) {
        // Reads the HTML last passed to loadDataWithBaseURL on the help WebView, as recorded by
        // Robolectric's shadow.
        return shadowOf((WebView) main.findViewById(R.id.helpWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutRowsOpenTheirHelpPagesWithTheFontSizesFilledIn() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // Set before opening, so the help page's CSS is built for font value 4: a 16 px body, a 20
        // px h1 and a 14 px h2.
        AppPreferences.INSTANCE.setFontValue(4);
        tapMenu(main, "about_this_app");
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof AboutFragment);
        // Nine rows on the phone, where the tablet list has ten.
        assertEquals(9, ((ListView) main.findViewById(R.id.aboutList)).getCount());

        tapRow(main, R.id.aboutList, 2);
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof FrontMatterFragment);
        assertEquals("Short forms and labels", text(main, R.id.frontMatterTitle));
        tapRow(main, R.id.frontMatterList, 1);
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof HelpFragment);
        assertEquals("Labels", text(main, R.id.pageTitle));
        String html = pageHtml(main);
        assertTrue(html, html.contains("<h1>Labels</h1>"));
        assertTrue(html, html.contains("body { font-family: sans-serif; font-size: 16px; }p, td { font-size: 16px; }h1 { font-size: 20px; }h2 { font-size: 14px; }"));
        // Two backs retrace the path: from the help page to the front matter list, then to About.
        back(main);
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof FrontMatterFragment);
        back(main);

        // The pronunciation table opens straight into a help page with no front matter list in
        // between, so one Back returns to About.
        tapRow(main, R.id.aboutList, 1);
        assertEquals("Pronunciation table", text(main, R.id.pageTitle));
        assertTrue(pageHtml(main).contains("<h1>Pronunciation table</h1>"));
        back(main);
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof AboutFragment);
    }

    @Test
    public void emailSupportAndTellAFriendSendThroughAChooser() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        tapMenu(main, "about_this_app");
        tapRow(main, R.id.aboutList, 5);
        // getNextStartedActivity removes the intent it returns, so the later call sees the share
        // chooser rather than this one.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@dictionary.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("text/plain", mail.getType());

        tapRow(main, R.id.aboutList, 6);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tourPagesThroughInOrderAndCloses() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        tapMenu(main, "about_this_app");
        tapRow(main, R.id.aboutList, 4);
        Fragment tour = shown(main, R.id.phoneTourContainer);
        assertTrue(tour instanceof TourFragment);
        ViewPager pager = main.findViewById(R.id.tourPager);
        // The pager order does not follow the numbering of the help strings: page 0 shows help
        // three and page 4 shows help one.
        int[] titleViews = {R.id.helpThreeTitleView, R.id.helpSixTitleView, R.id.helpFiveTitleView,
                R.id.helpTwoTitleView, R.id.helpOneTitleView, R.id.helpFourTitleView};
        int[] titles = {R.string.help_three_title, R.string.help_six_title, R.string.help_five_title,
                R.string.help_two_title, R.string.help_one_title, R.string.help_four_title};
        assertEquals(6, pager.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            idle();
            // Left-to-right marks and surrounding spaces are stripped from the view text before
            // comparing.
            assertEquals(main.getString(titles[i]), text(main, titleViews[i]).replace("\u200e", "").trim());
        }
        main.findViewById(R.id.tourCloseButton).performClick();
        idle();
        assertFalse(tour.isAdded());
        // The pager view is gone from the hierarchy, and the About page is back in the right
        // container.
        assertNull(main.findViewById(R.id.tourPager));
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof AboutFragment);
    }

    @Test
    public void settingsLanguageAndFontSizeReachTheOpenScreens() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        tapMenu(main, "settings");
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof SettingsFragment);
        assertEquals("Settings", text(main, R.id.settingsTitleView));
        Spinner languages = main.findViewById(R.id.languageSpinner);
        assertEquals(8, languages.getCount());
        assertEquals("English (UK)", languages.getSelectedItem().toString());

        // Index 6 of the eight options is the one stored as pt_PT.
        languages.setSelection(6);
        idle();
        assertEquals("pt_PT", AppPreferences.INSTANCE.getLanguage());
        // The change applies at once: the open Settings title and menu row 6 both read Definições
        // without reopening.
        assertEquals("Definições", text(main, R.id.settingsTitleView));
        ListView menu = main.findViewById(R.id.menuList);
        // Building the row afresh through the adapter shows what the menu would now draw.
        TextView settingsRow = menu.getAdapter().getView(6, null, menu).findViewById(R.id.itemText);
        assertEquals("Definições", settingsRow.getText().toString());

        SeekBar fontSize = main.findViewById(R.id.fontSizeSeekBar);
        // Progress 3 stores font value 8, and the settings title, the menu row and the search
        // field then all measure 26 px.
        fontSize.setProgress(3);
        idle();
        assertEquals(8, AppPreferences.INSTANCE.getFontValue());
        assertEquals(26f, ((TextView) main.findViewById(R.id.settingsTitleView)).getTextSize(), 0.01);
        settingsRow = menu.getAdapter().getView(6, null, menu).findViewById(R.id.itemText);
        assertEquals(26f, settingsRow.getTextSize(), 0.01);
        // The SearchView's text field has only the framework id search_src_text, so it is looked
        // up by name.
        TextView searchText = main.findViewById(main.getResources().getIdentifier("android:id/search_src_text", null, null));
        assertEquals(26f, searchText.getTextSize(), 0.01);

        // Opened again, Settings shows the saved choices.
        back(main);
        tapMenu(main, "settings");
        assertEquals("portugu\u00eas", ((Spinner) main.findViewById(R.id.languageSpinner)).getSelectedItem().toString());
        assertEquals(3, ((SeekBar) main.findViewById(R.id.fontSizeSeekBar)).getProgress());
        assertEquals("Definições", text(main, R.id.settingsTitleView));
    }

    @Test
    public void settingsSwitchesScheduleTheAlarmsAndChooseHowTheSearchBoxFills() {
        // The intent returned by runWelcome starts the main screen, and keeping the controller
        // allows the pause and resume cycles used below.
        Intent toMain = AppTestSupport.runWelcome(AppTestSupport.launchAndGrant());
        ActivityController<SlideMenuSearchAndIndex1> controller = Robolectric.buildActivity(SlideMenuSearchAndIndex1.class, toMain).setup();
        SlideMenuSearchAndIndex1 main = controller.get();
        idle();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        tapMenu(main, "settings");
        Switch wordOfDay = main.findViewById(R.id.wordOfDaySwitch);
        // The switch's starting state is not fixed by the test, so it is turned on first if
        // needed.
        if (!wordOfDay.isChecked()) {
            wordOfDay.performClick();
            idle();
        }
        assertTrue(AppPreferences.INSTANCE.isWordOfTheDay());
        // Turning the option on schedules at least one alarm, and turning it off leaves none.
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        wordOfDay.performClick();
        idle();
        assertFalse(AppPreferences.INSTANCE.isWordOfTheDay());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Search on clipboard: copied text, less its trailing space, fills the search box when the user comes back.
        main.findViewById(R.id.clipboardSwitch).performClick();
        idle();
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "apple "));
        // Returning to the screen is simulated by the pause, resume and postResume cycle, after
        // which the box shows the copied text.
        controller.pause().resume().postResume();
        idle();
        SearchView search = main.findViewById(R.id.searchEditText);
        assertEquals("apple", search.getQuery().toString());

        // Save search (clipboard off): the last word looked up fills it over the index.
        main.findViewById(R.id.clipboardSwitch).performClick();
        main.findViewById(R.id.saveSearchSwitch).performClick();
        idle();
        // Two backs bring the right container back to the index page.
        back(main);
        back(main);
        assertTrue(shown(main, R.id.rightFragmentContainer) instanceof IndexFragment);
        SQLiteDatabase db = DatabaseHelper.getUserDatabase();
        ContentValues row = new ContentValues();
        row.put("id", "1");
        row.put("hwd", "book");
        // The row for book is inserted straight into the user database's history table, stamped
        // with the current time scaled by 1000.
        row.put("timestamp", System.currentTimeMillis() * 1000);
        db.insert("history", null, row);
        db.close();
        // After the next resume the search box holds book, the headword of the inserted row.
        controller.pause().resume().postResume();
        idle();
        assertEquals("book", search.getQuery().toString());
    }
}
