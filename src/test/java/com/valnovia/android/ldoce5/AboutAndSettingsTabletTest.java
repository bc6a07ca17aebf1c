/*
 * Runs the main screen under the sw600dp-land qualifier, so the tablet layout is used. About rows,
 * the tour and help pages land in the detail container and the tablet tour container instead of
 * the phone's right container. It reuses the phone test's static helpers.
 */
package com.valnovia.android.ldoce5;

import static com.valnovia.android.ldoce5.AboutAndSettingsTest.back;
import static com.valnovia.android.ldoce5.AboutAndSettingsTest.shown;
import static com.valnovia.android.ldoce5.AboutAndSettingsTest.tapRow;
import static com.valnovia.android.ldoce5.AboutAndSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dbsetup.TourFragment;
import app.dictionary.ui.HeadwordListFragment;
import app.dictionary.ui.HelpFragment;
import app.state.AppPreferences;

/** About and Settings from the tablet's buttons, in the detail pane. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class AboutAndSettingsTabletTest {

    /**
     * Idling the main looper lets the click and any posted fragment transactions finish before the
     * next assertion.
     */
    private static void tap(SlideMenuSearchAndIndex1 main, int buttonId) {
        main.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutRowsOpenInTheDetailPaneAndTheFontSizeReachesTheIndex() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        tap(main, R.id.btnAbt);
        // Ten rows here against nine on the phone, which moves the tour to row 5 (row 4 on the
        // phone).
        assertEquals(10, ((ListView) main.findViewById(R.id.aboutList)).getCount());

        tapRow(main, R.id.aboutList, 4);
        assertTrue(shown(main, R.id.detailFragmentContainer) instanceof HeadwordListFragment);
        // Back pops the headword list before the next About row is tapped.
        back(main);
        tapRow(main, R.id.aboutList, 5);
        Fragment tour = shown(main, R.id.tabletTourContainer);
        assertTrue(tour instanceof TourFragment);
        tap(main, R.id.tourCloseButton);
        // Closing the tour detaches its fragment rather than just hiding it.
        assertFalse(tour.isAdded());
        tapRow(main, R.id.aboutList, 0);
        tapRow(main, R.id.frontMatterList, 1);
        assertTrue(shown(main, R.id.detailFragmentContainer) instanceof HelpFragment);
        assertEquals("Introduction", text(main, R.id.pageTitle));

        // Setting seek-bar progress 2 stores font value 4, and a freshly built index row 0 then
        // measures 20 px.
        tap(main, R.id.btnSettings);
        ((SeekBar) main.findViewById(R.id.fontSizeSeekBar)).setProgress(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, AppPreferences.INSTANCE.getFontValue());
        ListView index = main.findViewById(android.R.id.list);
        TextView row = index.getAdapter().getView(0, null, index).findViewById(R.id.itemText);
        assertEquals(20f, row.getTextSize(), 0.01);
    }
}
