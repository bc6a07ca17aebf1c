package com.valnovia.android.ldoce5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.valnovia.android.data.DataStorage;
import com.valnovia.android.data.IdWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.state.AppPreferences;

/** Rules mended in the older screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void viewIntentOnTheWordListOpensTheWordItNames() {
        ActivityController<WordListActivity> list = Robolectric.buildActivity(WordListActivity.class).setup();
        list.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("apple")));
        Intent word = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("apple", word.getStringExtra("word"));
    }

    @Test
    public void fullBookmarksDropTheOldestAndStayInTheImportedFormat() {
        DataStorage storage = new DataStorage(Robolectric.buildActivity(WordListActivity.class).setup().get());
        storage.deleteAllBookMarks();
        storage.addBookMarks(new IdWord("zebra", 1));
        storage.addBookMarks(new IdWord("apple", 2));
        assertEquals("zebra~~~~1,,,,apple~~~~2", AppPreferences.INSTANCE.getBookmarks());

        for (int i = 3; i <= DataStorage.MAX_BOOKMARKS + 1; i++) {
            storage.addBookMarks(new IdWord("word" + i, i));
        }
        List<IdWord> kept = storage.getBookMarksList();
        assertEquals(DataStorage.MAX_BOOKMARKS, kept.size());
        assertFalse(AppPreferences.INSTANCE.getBookmarks().contains("zebra~~~~1"));
        assertTrue(AppPreferences.INSTANCE.getBookmarks().contains("apple~~~~2"));
    }
}
