package com.valnovia.android.ldoce5;

import static com.valnovia.android.ldoce5.MainScreenDriver.awaitEntry;
import static com.valnovia.android.ldoce5.MainScreenDriver.headwords;
import static com.valnovia.android.ldoce5.MainScreenDriver.idle;
import static com.valnovia.android.ldoce5.MainScreenDriver.results;
import static com.valnovia.android.ldoce5.MainScreenDriver.searchView;
import static com.valnovia.android.ldoce5.MainScreenDriver.tapRow;
import static com.valnovia.android.ldoce5.MainScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.dictionary.ui.WordDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchAndIndexTest {

    @Test
    public void typingListsTheMatchingHeadwords() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        assertEquals(Arrays.asList("run"), type(main, "run"));
        assertEquals(Arrays.asList("happy"), type(main, "hap"));
        assertEquals(Arrays.asList("run"), type(main, "ran"));
        assertEquals(Arrays.asList("run"), type(main, "run out"));
        assertEquals(Arrays.asList("a lot"), type(main, "lot"));
        assertEquals(Arrays.asList("quiet", "run"), type(main, "?u*"));
        assertEquals(Collections.singletonList("No Matches Found"), type(main, "xyz"));
    }

    @Test
    public void submitOpensTheFirstMatch() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        type(main, "ran");
        searchView(main).setQuery("ran", true);
        idle();
        WordDetailFragment detail = awaitEntry(main, R.id.rightFragmentContainer);
        assertEquals("run", detail.headword);
        assertEquals(View.INVISIBLE, results(main).getVisibility());
    }

    @Test
    public void tappingAResultOpensItsEntry() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        type(main, "learned");
        tapRow(results(main), 0);
        WordDetailFragment detail = awaitEntry(main, R.id.rightFragmentContainer);
        assertEquals("learn", detail.headword);
        assertTrue(searchView(main).isIconified());
    }

    @Test
    public void indexListsLettersThenHeadwordsAndBackReturns() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        ListView index = main.findViewById(android.R.id.list);
        assertEquals(26, index.getAdapter().getCount());
        tapRow(index, 0);
        assertEquals(Arrays.asList("A-Z", "a lot", "analyse", "apple"), headwords(index));
        tapRow(index, 3);
        WordDetailFragment detail = awaitEntry(main, R.id.rightFragmentContainer);
        assertEquals("apple", detail.headword);
    }
}
