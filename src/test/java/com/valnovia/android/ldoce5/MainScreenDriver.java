/*
 * Small drivers for the main screen, used by the main-screen tests: each user action is followed
 * by idling the main looper or by AppTestSupport.await, so assertions see the settled state.
 * startMainScreen drains the intents the screen started on its own. type clears the result list
 * before querying, so the wait only ends on fresh results. awaitEntry waits until the
 * WordDetailFragment in a container has set historyRecorded.
 */
package com.valnovia.android.ldoce5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dictionary.ui.WordDetailFragment;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.R;

import java.util.List;

/** Taps and typing on the main screen for the tests of the main screen, search and index. */
final class MainScreenDriver {

    private MainScreenDriver() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, with the activities it started on its own (the media check) set aside. */
    static SlideMenuSearchAndIndex1 startMainScreen() {
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        // getNextStartedActivity pops one queued intent per call, so looping until null empties
        // the queue and a later call in a test sees only what that test caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // set aside
        }
        return main;
    }

    static SearchView searchView(Activity activity) {
        return activity.findViewById(R.id.searchEditText);
    }

    static ListView results(Activity activity) {
        return activity.findViewById(R.id.searchResultsList);
    }

    /** Taps row pos of the list as a user would. */
    static void tapRow(ListView list, int pos) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row view is built (null convertView) and passed with the row's position and id,
        // so the list's item-click listener gets the same arguments as from a real tap.
        list.performItemClick(adapter.getView(pos, null, list), pos, adapter.getItemId(pos));
        idle();
    }

    /**
     * Types text into the search box (each change runs the search on worker threads) and waits
     * until the results list shows the results of the whole text.
     */
    static List<String> type(Activity activity, String text) {
        SearchView box = searchView(activity);
        // The box is opened first; the adapter is then cleared so the wait below cannot be met by
        // the results of an earlier query, and setQuery with submit false only changes the text.
        box.setIconified(false);
        ListView list = results(activity);
        list.setAdapter(null);
        box.setQuery(text, false);
        // Done once an adapter has been set again and the list is visible, within 10 seconds.
        AppTestSupport.await(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE, 10_000,
                "results shown for " + text);
        return AppTestSupport.headwords(list);
    }

    /**
     * Waits until the entry page in the container has loaded (its loader thread has finished and
     * recorded the history), so no page work is left running after the test.
     */
    static WordDetailFragment awaitEntry(FragmentActivity activity, int containerId) {
        // Both checks look up the container again, since its fragment can be replaced while
        // waiting; the loader thread gets up to 20 seconds.
        AppTestSupport.await(() -> fragmentIn(activity, containerId) instanceof WordDetailFragment
                && ((WordDetailFragment) fragmentIn(activity, containerId)).historyRecorded, 20_000,
                "an entry page loaded in the container");
        return (WordDetailFragment) fragmentIn(activity, containerId);
    }

    static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
