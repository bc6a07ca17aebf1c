/*
 * Walks the academic word list from its menu row. It starts on 22 letter rows, and a letter shows
 * its words, with back returning to the letters. A word opens its entry, and back then leads to
 * that letter's words and, once more, to the letters.
 */
package com.valnovia.android.ldoce5.lists;

import static com.valnovia.android.ldoce5.AppTestSupport.headwords;
import static com.valnovia.android.ldoce5.lists.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.dictionary.ui.HeadwordListFragment;

@RunWith(RobolectricTestRunner.class)
public class AcademicWordListTest {

    @Test
    public void lettersThenAcademicHeadwordsThenEntryAndBack() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        assertTrue(openFromMenu(main, "academic_word_list") instanceof HeadwordListFragment);
        assertEquals("Academic word list", ((TextView) main.findViewById(R.id.headwordTitle)).getText().toString());
        ListView list = main.findViewById(R.id.headwordList);
        // The letter view holds 22 rows in this test data.
        assertEquals(22, list.getCount());

        // Taps the row labelled A, found by its text rather than a fixed position.
        tap(list, headwords(list).indexOf("A"));
        assertEquals(Collections.singletonList("analyse"), headwords(list));
        main.onBackPressed();
        idle();
        assertEquals("Back returns to the letters", 22, list.getCount());

        tap(list, headwords(list).indexOf("D"));
        assertEquals(Collections.singletonList("data"), headwords(list));
        tap(list, 0);
        // This awaitEntry comes from ListScreens: it takes the entry id, not the headword, and
        // waits until the page has recorded history.
        assertEquals("e0901", awaitEntry(main, "e0901").headwordId);

        main.onBackPressed();
        idle();
        // The list view is looked up again after coming back from the entry instead of reusing the
        // earlier reference.
        list = main.findViewById(R.id.headwordList);
        assertEquals("back from the entry to the letter's words", Collections.singletonList("data"), headwords(list));
        main.onBackPressed();
        idle();
        assertEquals(22, list.getCount());
    }
}
