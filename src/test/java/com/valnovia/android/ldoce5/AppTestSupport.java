/*
 * Helpers that take a Robolectric test from a blank process to the app's main screen. Every start
 * runs resetProcessState first, which clears what an earlier test left in the shared JVM: running
 * entry-page threads, queued looper messages, the local broadcast singleton and the feature flags.
 * launchAndGrant, runWelcome and startMainScreen then each build one activity and pass the intent
 * it started on to the next step. Waiting is done by await, which alternates idling the main
 * looper with short real sleeps so the app's real worker threads can finish. awaitStarted and
 * headwords are built on it for the screen drivers.
 */
package com.valnovia.android.ldoce5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.valnovia.android.ldoce5.Activity.LicenseCheck1;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Activity.WelcomeActivity1;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.model.IndexItem;
import app.model.WordEntry;
import app.state.FeatureFlags;

/**
 * Drives the app from its launcher as a user would: grants the storage permission, lets the
 * first-run setup finish and returns the main screen.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives external storage this many free bytes (the setup checks for 1e9). */
    public static void freeSpace(long bytes) {
        // ShadowStatFs counts in 4096-byte blocks, so the bytes become free and available block
        // counts: 4_000_000_000 / 4096 = 976_562 blocks, about 4.0e9 bytes. The int cast holds up
        // to about 8.8e12 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, (int) (bytes / 4096), (int) (bytes / 4096));
    }

    /**
     * The host's part of a device: mounted shared storage (Robolectric has none, so no OBB folder).
     * Flags live in static fields, which survive from one test to the next; so does the local
     * broadcast registry, with the receivers of screens that earlier tests left open.
     */
    public static void resetProcessState() {
        // A new process has no entry page of an earlier test still building on its thread, nor its
        // late message waiting in the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Each live thread's stack is scanned frame by frame, and one WordDetailFragment frame
            // is enough to wait for that thread; the break then leaves the frame loop, so each
            // thread is joined at most once.
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("app.dictionary.ui.WordDetailFragment")) {
                    try {
                        // join gives up after 10 seconds even if the thread is still running; no
                        // error is raised in that case.
                        thread.join(10_000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    break;
                }
            }
        }
        // Drops every message still queued on the loopers, so late posts from the previous test
        // never run in this one; it comes after the joins because a joined thread may have posted
        // just before it ended.
        org.robolectric.shadows.ShadowPausedLooper.resetLoopers();
        try {
            // LocalBroadcastManager keeps its single instance in the static mInstance, so nulling
            // it by reflection makes the next getInstance build an empty registry; if the field is
            // not found, the test fails with an AssertionError instead of keeping the old
            // receivers.
            java.lang.reflect.Field registry = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            registry.setAccessible(true);
            registry.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The external dir is added only while getObbDir is still null, so a repeated call does
        // not register a second one.
        if (app().getObbDir() == null) {
            ShadowEnvironment.addExternalDir("sdcard");
        }
        // The flags are set to non-premium and online, and ads and analytics are reset, so every
        // test starts from the same values whatever an earlier test set.
        FeatureFlags.INSTANCE.setPremium(false);
        FeatureFlags.INSTANCE.setOffline(false);
        FeatureFlags.INSTANCE.resetAdsAndAnalytics();
    }

    public static Intent launchAndGrant() {
        resetProcessState();
        // The permission is granted before the launcher is built, so its setup already sees it;
        // the first intent the launcher starts must name the welcome screen.
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        LicenseCheck1 launcher = Robolectric.buildActivity(LicenseCheck1.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null || !WelcomeActivity1.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("launcher did not open the welcome screen: " + next);
        }
        return next;
    }

    /** Runs the welcome screen until it starts another activity; returns that intent. */
    public static Intent runWelcome(Intent welcomeIntent) {
        // Free space is raised before the welcome screen is created, because its setup checks it
        // during creation; its work runs on real threads, hence the 30 second limit.
        freeSpace(4_000_000_000L);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity1.class, welcomeIntent).setup().get();
        return awaitStarted(welcome, 30_000);
    }

    public static Intent awaitStarted(Activity activity, long timeoutMs) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value is kept in a
        // one-element array (a lambda cannot assign a local) and returned, not read a second time.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs,
                "an activity started by " + activity);
        return next[0];
    }

    /**
     * Runs the main looper until the condition holds. The app's worker threads are real, so this
     * waits for them in real time.
     */
    public static void await(BooleanSupplier done, long timeoutMs, String what) {
        // Wall-clock deadline: each round idles the looper, checks the condition, then sleeps 20
        // ms so worker threads get time; a 10_000 ms timeout allows at most about 500 rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Headword texts of the rows of a list whose rows are IndexItems (or their kinds) or WordEntries. */
    public static List<String> headwords(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list; rows that are not IndexItem are cast to WordEntry.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof IndexItem) {
                words.add(((IndexItem) item).getHeadword());
            } else {
                words.add(((WordEntry) item).getHeadword());
            }
        }
        return words;
    }

    /** Launcher → welcome (setup) → main screen, as a new user gets there. */
    public static SlideMenuSearchAndIndex1 startMainScreen() {
        // The intent from the welcome screen is checked by class name before the main screen is
        // built from it, so a setup that ends elsewhere fails here, not in a later assertion.
        Intent main = runWelcome(launchAndGrant());
        if (!SlideMenuSearchAndIndex1.class.getName().equals(main.getComponent().getClassName())) {
            throw new AssertionError("welcome did not open the main screen: " + main);
        }
        SlideMenuSearchAndIndex1 activity = Robolectric.buildActivity(SlideMenuSearchAndIndex1.class, main).setup().get();
        // Idling after setup runs whatever the main screen posted while starting, so callers see
        // its settled first state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A media zip in the download folder, so the main screen's resume takes the "media present" path. */
    public static void mediaDownloaded() {
        // The zip is written to DataPaths' OBB path, with its parent folders created first; it
        // holds a single one-byte entry under ldoce6pics/.
        File zip = new File(app.dictionary.ui.DataPaths.INSTANCE.getObbPath());
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ldoce6pics/placeholder.png"));
            out.write(new byte[]{1});
            out.closeEntry();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
