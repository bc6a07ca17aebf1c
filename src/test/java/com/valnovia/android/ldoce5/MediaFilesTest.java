/*
 * Robolectric tests of the media path from end to end: the main screen's media check,
 * DownloadOrExtractActivity's offer, download and unpack, and the entry page's sound buttons and
 * picture. A MediaFileServer serving MEDIA_ZIP is started before each test, and its URL reaches
 * the app through a system property. Its refuse, dropAfter and ignoreRange switches force
 * failures, and its recorded ranges let tests check Range requests. Shared storage is wiped before
 * and after each test. awaitMain spins the main looper while the app's real threads work.
 * nextMediaCheck picks the download screen's intent out of what an activity started.
 */
package com.valnovia.android.ldoce5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.Activity.DownloadOrExtractActivity;
import com.valnovia.android.ldoce5.Activity.ImagePopupDialog;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.dictionary.ui.DataPaths;
import app.dictionary.ui.ImageFragment;
import app.dictionary.ui.WordDetailFragment;
import app.resources.DrawableIds;
import mediaserver.MediaFileServer;

/**
 * Media files (sounds and pictures): the download from the local stand-in server, the extraction
 * into the media folder, and the entry page's sounds and picture. The app's download URL is pointed
 * at the stand-in through the "obbDownloadUrl" system property.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    /**
     * The path is relative, so it resolves against the working directory; every downloaded or
     * copied file is compared byte for byte with this zip.
     */
    static final File MEDIA_ZIP = new File("src/test/resources/media/main.228.com.valnovia.android.ldoce5.obb");

    /**
     * A new server is started for each test and closed after it.
     */
    private MediaFileServer server;

    @Before
    public void startServer() throws IOException {
        // Process state is reset before storage is mounted and wiped, and the server must be
        // running before its URL can be put into the property.
        AppTestSupport.resetProcessState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clearSharedStorage();
        server = MediaFileServer.start(MEDIA_ZIP);
        System.setProperty("obbDownloadUrl", server.url());
    }

    @After
    public void stopServer() {
        // Undoes startServer in reverse order: the property, then the server, then the storage.
        System.clearProperty("obbDownloadUrl");
        server.close();
        clearSharedStorage();
    }

    /**
     * Shared storage outlives a test here: each test starts with no zip and no media, and the
     * media it unpacked are not left to the tests that expect none.
     */
    private static void clearSharedStorage() {
        // Removes both the OBB folder and the app's external files folder with everything under
        // them.
        deleteTree(AppTestSupport.app().getObbDir());
        deleteTree(AppTestSupport.app().getExternalFilesDir(null));
    }

    // J17 + J18: media missing -> the main screen opens the download screen -> Download -> the zip
    // comes from the server, is unpacked with progress, and the screen returns OK.
    @Test
    public void mainScreenDownloadsAndExtractsMissingMedia() throws IOException {
        // Media are missing here, so on start the main screen launches the media check by itself.
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        Intent check = nextMediaCheck(main);
        assertNotNull("media check started", check);
        // The check from the main screen carries type 13; the tests below open the screen directly
        // with 12 and, in the size test, with 11.
        assertEquals(13, check.getIntExtra("type", 0));

        // The download screen is built from that intent and shows its offer dialog during setup.
        DownloadOrExtractActivity screen = Robolectric.buildActivity(DownloadOrExtractActivity.class, check).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the click runs here: idling further could already run the end of a fast download.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog is a new AlertDialog, hence the identity check against the offer.
        assertTrue("progress dialog", progress != offer && progress.isShowing());

        String extracting = main.getString(R.string.extracting_unzip);
        List<Integer> extractProgress = new ArrayList<>();
        // Each looper round samples the bar while the text reads the extracting string, so the
        // later check can find a value strictly between 0 and 100; the loop ends once the screen
        // finishes.
        awaitMain(() -> {
            if (extracting.contentEquals(screen.getProgressText().getText())) {
                extractProgress.add(screen.getProgressBar().getProgress());
            }
            return screen.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Exactly one request reached the server, and the stored file matches the fixture byte for
        // byte.
        assertEquals(1, server.ranges.size());
        assertArrayEquals(Files.readAllBytes(MEDIA_ZIP.toPath()), Files.readAllBytes(new File(DataPaths.INSTANCE.getObbFilePath()).toPath()));
        assertTrue("extraction progress", extractProgress.stream().anyMatch(p -> p > 0 && p < 100));
        File media = new File(DataPaths.INSTANCE.getMediaFilesPath());
        // One file from each of the zip's three folders must be unpacked and non-empty.
        assertTrue(new File(media, "ldoce6_hwd_gb/run_gb.mp3").length() > 0);
        assertTrue(new File(media, "ldoce6_hwd_us/run_us.mp3").length() > 0);
        assertTrue(new File(media, "ldoce6pics/apple.png").length() > 0);
        assertFalse(new File(DataPaths.INSTANCE.getConvertMp3DbPath()).exists());
    }

    // A refused download shows the failure toast and the screen returns CANCELED; "Download later"
    // closes the offer and the main screen stops asking for this session.
    @Test
    public void refusedDownloadShowsTheToastAndLaterStopsTheOffer() {
        // startMain keeps the controller so the main screen can be paused and resumed below.
        ActivityController<SlideMenuSearchAndIndex1> mainController = startMain();
        Intent check = nextMediaCheck(mainController.get());
        // Set after the main screen has started but before the download screen opens, so only the
        // download request is refused.
        server.refuse = true;
        DownloadOrExtractActivity screen = Robolectric.buildActivity(DownloadOrExtractActivity.class, check).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMain(screen::isFinishing);
        assertEquals("Download fails. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Pausing and resuming the main screen runs its media check again, which starts a second
        // download screen.
        mainController.pause().resume();
        check = nextMediaCheck(mainController.get());
        DownloadOrExtractActivity again = Robolectric.buildActivity(DownloadOrExtractActivity.class, check).setup().get();
        // The negative button is Download later; the screen then finishes, and a further resume
        // starts no new check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        mainController.pause().resume();
        assertNull("no new offer after Download later", nextMediaCheck(mainController.get()));
    }

    // An interrupted download fails; the next one asks the server for the rest only (Range from the
    // bytes already stored) and completes the same file.
    @Test
    public void interruptedDownloadResumesFromTheStoredBytes() throws IOException {
        AppTestSupport.resetProcessState();
        // The download screen is opened directly, with the type extra 12 and no main screen.
        Intent download = new Intent(AppTestSupport.app(), DownloadOrExtractActivity.class).putExtra("type", 12);
        // The server cuts the body after 200_000 bytes, so the first attempt ends in the failure
        // toast with part of the file on disk.
        server.dropAfter = 200_000;
        DownloadOrExtractActivity first = Robolectric.buildActivity(DownloadOrExtractActivity.class, download).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMain(first::isFinishing);
        assertEquals("Download fails. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());
        File stored = new File(DataPaths.INSTANCE.getObbFilePath());
        long partial = stored.length();
        // The part size is read from disk instead of assumed, and it must lie strictly between 0
        // and the fixture's length.
        assertTrue("part stored: " + partial, partial > 0 && partial < MEDIA_ZIP.length());

        DownloadOrExtractActivity second = Robolectric.buildActivity(DownloadOrExtractActivity.class, download).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMain(second::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The last recorded Range is the resume request; if partial is 200000 it reads
        // bytes=200000-. Earlier requests are also in ranges, hence the last index.
        assertEquals("bytes=" + partial + "-", server.ranges.get(server.ranges.size() - 1));
        assertArrayEquals(Files.readAllBytes(MEDIA_ZIP.toPath()), Files.readAllBytes(stored.toPath()));
    }

    // A server that answers the resume with the whole file (200, no Range support): the download
    // starts again, so the stored file is the zip and not the stored part followed by the zip.
    @Test
    public void wholeFileAnswerToAResumeReplacesTheStoredPart() throws IOException {
        byte[] zip = Files.readAllBytes(MEDIA_ZIP.toPath());
        File stored = new File(DataPaths.INSTANCE.getObbFilePath());
        stored.getParentFile().mkdirs();
        // The first 200_000 bytes of the zip are stored before the screen opens, as an interrupted
        // download would leave them.
        Files.write(stored.toPath(), Arrays.copyOf(zip, 200_000));
        server.ignoreRange = true;
        Intent download = new Intent(AppTestSupport.app(), DownloadOrExtractActivity.class).putExtra("type", 12);
        DownloadOrExtractActivity screen = Robolectric.buildActivity(DownloadOrExtractActivity.class, download).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMain(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The app still asks for bytes=200000-; the server ignores it and sends the whole file,
        // and the stored file ends equal to the zip, not 200000 bytes longer.
        assertEquals("bytes=200000-", server.ranges.get(0));
        assertArrayEquals(zip, Files.readAllBytes(stored.toPath()));
    }

    // J18 at first start: an expansion zip in the OBB folder is unpacked into the media folder, and
    // with the zip in place the main screen asks for no download.
    @Test
    public void firstStartUnpacksTheExpansionZipIntoTheMediaFolder() throws IOException {
        AppTestSupport.resetProcessState();
        // Files.copy fails if the target exists, which the wipe in startServer rules out; the zip
        // is in place before the launcher runs.
        Files.copy(MEDIA_ZIP.toPath(), new File(DataPaths.INSTANCE.getObbPath()).toPath());
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        File media = new File(DataPaths.INSTANCE.getMediaFilesPath());
        assertTrue(new File(media, "ldoce6_hwd_gb/book_gb.mp3").isFile());
        assertTrue(new File(media, "ldoce6_hwd_us/apple_us.mp3").isFile());
        assertTrue(new File(media, "ldoce6pics/apple.png").isFile());
        assertNull(nextMediaCheck(main));
    }

    // Path guard: an archive entry that points outside the target folder is refused; the setup
    // still goes on to the main screen.
    @Test
    public void archiveEntryOutsideTheTargetFolderIsRefused() throws IOException {
        AppTestSupport.resetProcessState();
        // The zip holds a folder entry and an entry named ../escaped.txt, which, resolved against
        // the unpack folder, points one level up.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(DataPaths.INSTANCE.getObbPath()))) {
            zip.putNextEntry(new ZipEntry("convertMp3ToDb/"));
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("outside".getBytes());
        }
        // The setup must still reach the main screen despite the bad entry.
        Intent main = AppTestSupport.runWelcome(AppTestSupport.launchAndGrant());
        assertEquals(SlideMenuSearchAndIndex1.class.getName(), main.getComponent().getClassName());
        File downloads = new File(DataPaths.INSTANCE.getDownloadsDir());
        // escaped.txt must not appear beside the downloads folder, and no media folder may be
        // created at all.
        assertFalse(new File(downloads.getParentFile(), "escaped.txt").exists());
        assertFalse(new File(DataPaths.INSTANCE.getMediaFilesPath()).exists());
    }

    // Unpacked media of the wrong total size are removed, and the screen offers the download again
    // (and does not also report success).
    @Test
    public void wrongSizeMediaAreRemovedAndTheDownloadIsOfferedAgain() throws IOException {
        // A valid zip with a single 100-byte picture, so the unpacked media do not have the
        // expected total size.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(DataPaths.INSTANCE.getObbPath()))) {
            zip.putNextEntry(new ZipEntry("convertMp3ToDb/"));
            zip.putNextEntry(new ZipEntry("convertMp3ToDb/ldoce6pics/"));
            zip.putNextEntry(new ZipEntry("convertMp3ToDb/ldoce6pics/apple.png"));
            zip.write(new byte[100]);
        }
        AppTestSupport.freeSpace(4_000_000_000L);
        Intent extract = new Intent(AppTestSupport.app(), DownloadOrExtractActivity.class).putExtra("type", 11);
        DownloadOrExtractActivity screen = Robolectric.buildActivity(DownloadOrExtractActivity.class, extract).setup().get();
        // Waits for the first dialog, then idles once more so anything the screen posted after
        // showing it, such as finishing, has run before the checks.
        awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("download offered again", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertFalse(new File(DataPaths.INSTANCE.getMediaFilesPath()).exists());
    }

    // J8: with the media in place, the UK and US buttons play the local files (no remote stream),
    // the example button plays through MediaPlayer, and the picture opens in ImageFragment (phone).
    @Test
    public void entrySoundsPlayAndPictureOpens() throws Exception {
        AppTestSupport.resetProcessState();
        Files.copy(MEDIA_ZIP.toPath(), new File(DataPaths.INSTANCE.getObbPath()).toPath());
        List<DataSource> played = new ArrayList<>();
        // Every data source a MediaPlayer prepares is recorded in order, and each reports a 500 ms
        // duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        SearchView search = main.findViewById(R.id.searchEditText);
        search.setQuery("run", true);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = main.findViewById(DrawableIds.entryWebView);
        assertNotNull("entry page", page);
        Object bridge = shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        assertNotNull(bridge);

        // The bridge methods are called by reflection as page script would call them, and each
        // call idles the looper afterwards.
        call(bridge, "checkUsUkExampleSoundButton", "{\"id\":\"e0101\",\"buttonChoose\":\"uk\"}");
        call(bridge, "checkUsUkExampleSoundButton", "{\"id\":\"e0101\",\"buttonChoose\":\"us\"}");
        // UK and US each add one source, and neither of them is the remote GB URL.
        assertEquals("one local player per button", 2, played.size());
        assertFalse("no remote stream beside the local file",
                played.contains(DataSource.toDataSource(DataPaths.INSTANCE.getHwdGbUrl() + "run_gb.mp3")));
        call(bridge, "exSound", "{\"id\":\"e0101x1\",\"buttonChoose\":\"example\"}");
        // The example button adds a third source, the example pronunciation URL for run_ex1.mp3.
        assertEquals(3, played.size());
        assertTrue(played.contains(DataSource.toDataSource(DataPaths.INSTANCE.getExamPronunciationUrl() + "run_ex1.mp3")));
        // A local sound that cannot be played falls back to the remote stream (players here act in
        // an invalid state as on a device).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Every file-descriptor source now maps to one name that throws IOException, so any local
        // file fails to load.
        DataSource.setFileDescriptorTransform((fd, offset) -> "unplayable local file");
        ShadowMediaPlayer.addException(DataSource.toDataSource("unplayable local file"), new IOException("unplayable"));
        call(bridge, "checkUsUkExampleSoundButton", "{\"id\":\"e0101\",\"buttonChoose\":\"uk\"}");
        // After the local failure, the UK button plays the remote GB URL for run_gb.mp3.
        assertTrue(played.contains(DataSource.toDataSource(DataPaths.INSTANCE.getHwdGbUrl() + "run_gb.mp3")));

        // On a phone the picture opens as ImageFragment in the main container.
        call(bridge, "openImage", "{\"id\":\"e1301\",\"fileName\":\"apple.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(DrawableIds.mainContainer);
        assertTrue(shown instanceof ImageFragment);
    }

    /** The media check the activity started (DownloadOrExtractActivity), or null. */
    private static Intent nextMediaCheck(Activity activity) {
        Intent next;
        // Intents before the match are dropped; null means no download screen was started, and the
        // queue has then been emptied.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (DownloadOrExtractActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static void deleteTree(File f) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children are deleted first so each folder is empty when its own delete runs, and a
        // failed delete is ignored.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    // J8 on tablet: the picture opens in the popup dialog, read from the media folder.
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletPictureOpensInThePopup() throws Exception {
        AppTestSupport.resetProcessState();
        Files.copy(MEDIA_ZIP.toPath(), new File(DataPaths.INSTANCE.getObbPath()).toPath());
        SlideMenuSearchAndIndex1 main = AppTestSupport.startMainScreen();
        SearchView search = main.findViewById(R.id.searchEditText);
        search.setIconified(false);
        search.setQuery("apple", true);
        // Waits until the entry page's loader has finished in the tablet's detail container before
        // its WebView is read.
        WordDetailFragment page = MainScreenDriver.awaitEntry(main, R.id.detailFragmentContainer);
        WebView webView = page.getView().findViewById(R.id.entryWebView);
        call(shadowOf(webView).getJavascriptInterface("JavaScriptInterface"), "openImage",
                "{\"id\":\"e1301\",\"fileName\":\"apple.png\"}");
        // The latest dialog must be an ImagePopupDialog that is showing, and its picture must have
        // been decoded into a drawable.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue("popup shown: " + popup, popup instanceof ImagePopupDialog && popup.isShowing());
        ImageView picture = popup.findViewById(R.id.iv_imagepopup);
        assertNotNull("picture decoded from the media folder", picture.getDrawable());
    }

    private static void call(Object bridge, String method, String json) throws Exception {
        // getMethod finds only public methods, so each bridge method called here must be public
        // and take one String.
        bridge.getClass().getMethod(method, String.class).invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<SlideMenuSearchAndIndex1> startMain() {
        Intent main = AppTestSupport.runWelcome(AppTestSupport.launchAndGrant());
        ActivityController<SlideMenuSearchAndIndex1> c = Robolectric.buildActivity(SlideMenuSearchAndIndex1.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Runs the main looper until the condition holds (background work posts to it often). */
    private static void awaitMain(BooleanSupplier done) {
        // Wall-clock limit of 120 seconds. The condition is checked before each idle, so the loop
        // returns at once if it already holds; Thread.yield gives worker threads a turn without
        // sleeping, so the loop spins fast.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
