/*
 * Helpers that let the entry tests reach the word page the way Robolectric exposes it. They find
 * the fragment in the entry pane, wait until it has recorded history and handed HTML to its
 * WebView, and read that HTML and the bridge object back from the WebView's shadow. Page-to-Java
 * calls are replayed on a separate looper thread, then the main looper is drained so any UI work
 * they posted has run before the test checks it.
 */
package com.valnovia.android.ldoce5.entry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnovia.android.ldoce5.AppTestSupport;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.JavascriptBridge;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.dictionary.ui.WordDetailFragment;

/** The entry page as a test sees it: the pane's fragment, the HTML its WebView got, its bridge. */
final class EntryPages {

    private EntryPages() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment in the entry pane: the detail pane on tablet, the right pane on phone. */
    static Fragment pane(FragmentActivity activity) {
        // Tablets put the entry in the detail container and phones in the right container, so the
        // same test works on either layout.
        int pane = DictionaryHelper.isTablet(activity) ? R.id.detailFragmentContainer : R.id.rightFragmentContainer;
        return activity.getSupportFragmentManager().findFragmentById(pane);
    }

    /** Types the word in the search box and submits it, as the user does. */
    static WordDetailFragment search(FragmentActivity activity, String word) {
        SearchView box = activity.findViewById(R.id.searchEditText);
        // Expands the search view first; setting the query with submit true then fires the same
        // submit a user's search key would.
        box.setIconified(false);
        box.setQuery(word, true);
        return awaitEntry(activity, null);
    }

    /** Waits until the pane shows a loaded entry page (of this headword, when given). */
    static WordDetailFragment awaitEntry(FragmentActivity activity, String headword) {
        // Polls for up to 20 seconds; with a null headword any loaded entry page passes, otherwise
        // its headword must match exactly.
        AppTestSupport.await(() -> {
            Fragment f = pane(activity);
            return f instanceof WordDetailFragment && ((WordDetailFragment) f).historyRecorded
                    && (headword == null || headword.equals(((WordDetailFragment) f).headword))
                    && f.getView() != null && html((WordDetailFragment) f) != null;
        }, 20_000, "an entry page for " + headword);
        return (WordDetailFragment) pane(activity);
    }

    static WebView webView(WordDetailFragment page) {
        return page.getView().findViewById(R.id.entryWebView);
    }

    static String html(WordDetailFragment page) {
        // The shadow records only the last loadDataWithBaseURL call; null means the WebView was
        // never given a page.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView(page)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    static JavascriptBridge bridge(WordDetailFragment page) {
        // Fetches the object registered under "JavaScriptInterface", the name the page script
        // calls through.
        return (JavascriptBridge) shadowOf(webView(page)).getJavascriptInterface("JavaScriptInterface");
    }

    /** Runs a page-to-Java call on a thread of its own with a looper, as the WebView's bridge thread is. */
    static <T> T fromPage(Callable<T> call) {
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        try {
            // The FutureTask carries the call's result or its exception back to this thread
            // through get.
            FutureTask<T> task = new FutureTask<>(call);
            new Handler(thread.getLooper()).post(task);
            T result = task.get(20, TimeUnit.SECONDS);
            idle();
            return result;
        } catch (Exception e) {
            // A timeout, an interruption or an exception from the call all fail the test as an
            // AssertionError carrying the cause.
            throw new AssertionError(e);
        } finally {
            // Quits in finally so the extra looper thread ends even when the call fails or times
            // out.
            thread.quitSafely();
        }
    }

    interface PageCall {
        void run() throws Exception;
    }

    static void fromPage(PageCall call) {
        fromPage(() -> {
            call.run();
            return null;
        });
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
