/*
 * Checks the core vocabulary screen. Its word list loads 13 words, and the category spinner offers
 * 12 choices that narrow the list. The side index shows each letter once in order and jumps to the
 * letter touched, and a tapped word opens its entry. List contents are compared sorted because the
 * test cares which words appear, not their order.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static com.valnovia.android.ldoce5.lists.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dictionary.ui.HighFrequencyFragment;

@RunWith(RobolectricTestRunner.class)
public class CoreVocabularyTest {

    @Test
    public void categoriesSideIndexAndTapOpensTheEntry() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        assertTrue(openFromMenu(main, "core_vocabulary") instanceof HighFrequencyFragment);
        ListView list = main.findViewById(R.id.wordList);
        // The rows arrive after the screen opens, so the test waits up to the shared limit for 13
        // of them.
        await(() -> list.getCount() == 13, "all words with a level");

        Spinner spinner = main.findViewById(R.id.categorySpinner);
        assertEquals("All 9000 words", ((TextView) spinner.getSelectedView().findViewById(R.id.spinnerItemText)).getText().toString());
        touch(spinner); // the spinner's own touch handler runs first (it looked in the wrong fragment manager)
        assertEquals(12, spinner.getCount());
        // A frequency level and a spoken list.
        int[] categories = {1, 5};
        for (int i = 0; i < categories.length; i++) {
            spinner.setSelection(categories[i]);
            idle();
            List<String> want = Arrays.asList(EXPECTED[i]);
            // Both sides are sorted copies, so the words must match with their counts, in any
            // order.
            await(() -> sorted(headwords(list)).equals(sorted(want)), "category " + categories[i] + " " + want + " got " + headwords(list));
        }

        // The side index: touching a letter jumps there and shows it in the popup.
        spinner.setSelection(0);
        idle();
        await(() -> list.getCount() == 13, "all words again");
        LinearLayout side = main.findViewById(R.id.sideIndex);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < side.getChildCount(); i++) {
            letters.add(((TextView) side.getChildAt(i)).getText().toString());
        }
        // A TreeSet sorts and drops duplicates, so the copy equals the original only when the
        // letters are already ascending with none repeated.
        assertEquals("one letter each, in order", new ArrayList<>(new java.util.TreeSet<>(letters)), letters);
        View letter = side.getChildAt(side.getChildCount() - 1);
        // Touches the vertical middle of the last letter, so the list must move away from its
        // first row.
        touchAt(side, (letter.getTop() + letter.getBottom()) / 2f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.letterPopup).getVisibility());
        assertEquals(((TextView) letter).getText().toString(), ((TextView) main.findViewById(R.id.indexLetterText)).getText().toString());
        assertTrue("the list jumped to the letter", list.getFirstVisiblePosition() > 0);

        // Tap a word: its entry opens.
        int row = headwords(list).indexOf("journey");
        tap(list, row);
        assertEquals("e0701", awaitEntry(main, "e0701").headwordId);
    }

    /**
     * Expected words for each selected category, in the order of the categories array; order
     * within a row does not matter.
     */
    private static final String[][] EXPECTED = {
            {"run", "book", "happy", "learn", "a lot", "apple"},
            {"run", "book", "happy", "a lot"},
    };

    private static List<String> sorted(List<String> words) {
        // Sorts a copy, so the list passed in is left as it was.
        List<String> copy = new ArrayList<>(words);
        Collections.sort(copy);
        return copy;
    }
}
