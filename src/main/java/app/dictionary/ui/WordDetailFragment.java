/*
 * Shows one dictionary entry as HTML in a WebView and serves the page's requests for sound, extra
 * information panels and navigation. onActivityCreated sets up the WebView and starts
 * loaderThread, which runs buildContent off the main thread: it reads every Core fragment for the
 * headword and turns it into HTML through an XSL stylesheet. contentHandler then takes that HTML
 * on the main thread, records the history row, fills the page's placeholder markers and loads it.
 * setHeadword must run before onActivityCreated, because buildContent reads headwordId and the
 * handler reads headword, homnum, sensenum and imageDetails. Sound playback shares player,
 * currentId and currentButton with onCompletion, onError and onPause, which tell the page to
 * restore the button through restoreSoundButtonState.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dbsetup.DatabaseHelper;
import app.model.AudioItem;
import app.model.ExampleSenseItem;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.JavascriptBridge;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.XsltTransformer;

public class WordDetailFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Offset in dp taken by showAdditionalInfoDialog and read by its click handler when the list
     * item is chosen; showAdditionalInfoFragment turns it into pixels and subtracts it from the
     * panel height on tablets.
     */
    public int offsetDp;
    /**
     * Saved in onStop from the WebView and put back by contentHandler right after new HTML is
     * loaded, so the page reopens at the same place.
     */
    public int scrollY;
    public boolean pendingLoad;
    /**
     * Set only through setHeadword: headwordId selects the Core rows for buildContent, and
     * headword keys the history row and the picture lookup.
     */
    public String headword;
    public String headwordId;
    /**
     * An empty homnum makes loadHeadword replace headword with the hwd stored for headwordId;
     * otherwise it fills the replaceHomnum marker and is passed to the page's
     * navigateToHomnumOrSense.
     */
    public String homnum;
    public String sensenum;
    /**
     * JSON array text from buildImageDetails, reset to "" by setHeadword and put in place of the
     * replaceImageDetails marker when the page arrives.
     */
    public String imageDetails;
    /**
     * On phones a true value opens the thesaurus panel (page type 1004) right after loading
     * starts; on tablets it turns the page's ThesNotTapped marker into ThesTapped. showThesaurus
     * and the phone path in onActivityCreated clear it.
     */
    public boolean thesaurusTapped;
    /**
     * Becomes true once the first page content has arrived, or once building it has failed.
     */
    public Boolean historyRecorded = false;
    /**
     * Shown by DetailWebViewClient when an in-page link starts loading and hidden again in
     * onPageFinished.
     */
    ProgressBar loadingBar;
    /**
     * Created in onActivityCreated on the main thread, so messages sent from loaderThread are
     * handled there.
     */
    Handler contentHandler;
    Thread loaderThread;
    /**
     * At most one player is referenced at a time; onCompletion and onPause set it to null so the
     * next playUrl builds a fresh one.
     */
    MediaPlayer player;
    /**
     * Reset to false by loadHeadword, so the replaceHomnum marker is filled in only for the first
     * page message after each setHeadword.
     */
    boolean homnumReplaced;
    /**
     * Set by showAdditionalInfoDialog and by remote sound playback; resetSoundButton sends it with
     * currentButton to the page, and the dialog's click handler reads it when an item is chosen.
     */
    String currentId;
    String currentButton;
    /**
     * The host activity, cast in onAttach; the content handler and loader thread call it after
     * history is written or when building fails.
     */
    public WordDetailFragment.DetailFragmentListener listener;

    /**
     * Reuses the current player or makes one, sets media attributes and both listeners before the
     * source, then prepares synchronously, so the calling thread waits until the remote file is
     * ready; an IOException is only printed.
     */
    private void playUrl(String urlString) {
        if (player == null) {
            player = new MediaPlayer();
        }
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        builder.setUsage(AudioAttributes.USAGE_MEDIA);
        player.setAudioAttributes(builder.build());
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(urlString);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCompletion, onError and onPause to put the page's last sound button back to
     * its idle look.
     */
    private void resetSoundButton() {
        restoreSoundButtonState(currentId, currentButton);
    }

    // Store scroll position
    @Override
    public void onStop() {
        super.onStop();

        // Read from the activity's view tree; when no WebView is found the previous scrollY is
        // kept.
        View mView = (WebView) getActivity().findViewById(DrawableIds.entryWebView);
        if (mView != null) {
            scrollY = mView.getScrollY();
        }
    }

    /**
     * The homnum is placed inside single quotes in the JavaScript call, so the page's function
     * receives it as a string.
     */
    public void navigateToHomnum() {
        View mView = getActivity().findViewById(DrawableIds.entryWebView);
        if (mView != null) {
            ((WebView) mView).loadUrl("javascript:navigateToHomnumOrSense('" + homnum + "')");
        }
    }

    /**
     * Builds a list of the extra sections that exist for this entry id and offers them in a
     * dialog; choosing one opens that section through showAdditionalInfoFragment and scrolls the
     * page entry to the top.
     */
    public void showAdditionalInfoDialog(String id, int offset) {

        View currentView = getActivity().findViewById(DrawableIds.entryWebView);
        // The entry WebView is registered for a context menu every time the dialog is requested.
        registerForContextMenu((WebView) currentView);

        currentId = id;

        boolean etymologyNotEmpty = false;
        boolean verbTablesNotEmpty = false;
        boolean collocateNotEmpty = false;
        boolean thesaurusNotEmpty = false;

        offsetDp = offset;

        SQLiteDatabase database = DatabaseHelper.getDatabase();

        // The four tables are only queried when a database is available and the id is not empty;
        // each loop sets its flag if at least one row matches, and the row contents are not read.
        if (database != null && !id.equalsIgnoreCase("")) {

            String sql = String.format("select * FROM etymology WHERE id=?");

            Cursor cursor = database.rawQuery(sql, new String[]{id});
            while (cursor.moveToNext()) {
                etymologyNotEmpty = true;
            }
            sql = String.format("select * FROM verbtables WHERE id=?");

            cursor = database.rawQuery(sql, new String[]{id});
            while (cursor.moveToNext()) {
                verbTablesNotEmpty = true;
            }

            sql = String.format("select * FROM collocations WHERE id=?");

            cursor = database.rawQuery(sql, new String[]{id});
            while (cursor.moveToNext()) {
                collocateNotEmpty = true;
            }

            sql = String.format("select * FROM thesaurus WHERE id=?");

            cursor = database.rawQuery(sql, new String[]{id});
            while (cursor.moveToNext()) {
                thesaurusNotEmpty = true;
            }

            database.close();
        }

        final List<AudioItem> items = new ArrayList<AudioItem>();

        // Item ids 1001 to 1004 are passed on as the EntryDetailFragment page type; 1004 is the
        // thesaurus type showThesaurus also uses. If only verbtables and thesaurus have rows, the
        // list shows two items with ids 1002 and 1004.
        if (etymologyNotEmpty) {
            AudioItem item = new AudioItem();
            item.setLabel(getString(StringIds.generalInfo));
            item.id = 1001;
            items.add(item);
        }
        if (verbTablesNotEmpty) {
            AudioItem item = new AudioItem();
            item.setLabel("\u200e" + getString(StringIds.verbTable));
            item.id = 1002;
            items.add(item);
        }
        if (collocateNotEmpty) {
            AudioItem item = new AudioItem();
            item.setLabel(getString(StringIds.collocations));
            item.id = 1003;
            items.add(item);
        }
        if (thesaurusNotEmpty) {
            AudioItem item = new AudioItem();
            item.setLabel(getString(StringIds.thesaurus));
            item.id = 1004;
            items.add(item);

        }
        ResultListAdapter listAdapter = new ResultListAdapter();
        listAdapter.setItemsSilently(items);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // This second builder replaces the first, so the dialog uses the Material light alert
        // theme.
        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);

        builder.setTitle(getString(StringIds.additionalInformation));


        // The clicked position indexes the same items list the adapter shows, so list order and
        // page types stay matched.
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, final int position) {
                // Opening the panel is posted to the main looper, and the page call is posted to
                // the WebView, so both run after the click returns and the dialog closes.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable showInfo = new Runnable() {
                    @Override
                    public void run() {
                        AudioItem item = items.get(position);
                        showAdditionalInfoFragment(currentId, offsetDp, item.id);
                    }
                };

                mainHandler.post(showInfo);
                final View mView = getActivity().findViewById(DrawableIds.entryWebView);
                if (mView != null) {
                    final WebView view = (WebView) mView;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The page is asked to add a spacer element and scroll the entry with
                            // currentId to the top, making room for the panel below it.
                            view.loadUrl("javascript:addDummyDivAndScrollToTop('" + currentId + "')");
                        }
                    });
                }
            }
        });

        builder.setNegativeButton(
                StringIds.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // The dialog is built every time but shown only when at least one table had rows; an empty
        // id or missing database therefore shows nothing.
        AlertDialog alert = builder.create();
        alert.getListView().setFooterDividersEnabled(false);

        if (items.size() > 0) {
            alert.show();
        }
    }

    /**
     * Wrapping the text in a JSON array escapes quotes and backslashes, so the page's
     * getSelectedString receives a one-element array whatever characters the text holds.
     */
    public void sendSelectedString(String text) {
        View mView = getActivity().findViewById(DrawableIds.entryWebView);

        JSONArray jsonM = new JSONArray();
        jsonM.put(text);

        if (mView != null) {
            WebView view = (WebView) mView;
            view.loadUrl("javascript:getSelectedString(" + jsonM.toString() + ")");
        }
    }

    /**
     * Plays the UK, US or example pronunciation for an entry. It looks up the file name in
     * uksound, ussound or exasound and plays it from the media folder (UK and US) or else from the
     * matching remote base URL. When no file
     * name is found, the id is empty, the database is missing or the button is unknown, the page
     * is told to restore the button instead. On tablets the calling thread first sleeps 700 ms.
     */
    public void playSound(String id, String button, Context context) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();

        Uri webUrl = null;
        String fileName = null;
        boolean playedLocal = false;
        // The sleep happens before any lookup and blocks whichever thread called playSound.
        if (DictionaryHelper.isTablet(getContext().getApplicationContext())) {
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (database != null && !id.equalsIgnoreCase("")) {
            if (button.equals("uk")) {

                Analytics.logScreenView("Word Description Page");

                Bundle bundleUK = new Bundle();
                bundleUK.putString("eventCategory", "audio_button_action");
                bundleUK.putString("eventAction", "uk_button_clicked");
                bundleUK.putString("eventLabel", "UKbuttonTapped");
                Analytics.logEvent(bundleUK);

                String sql = String.format("select * FROM uksound WHERE id=?");

                Cursor cursor = database.rawQuery(sql, new String[]{id});
                // If several rows match, the last filename wins; fileName stays null when there is
                // none.
                while (cursor.moveToNext()) {
                    int idx = cursor.getColumnIndexOrThrow("filename");
                    fileName = cursor.getString(idx);
                }

                // A local copy is only tried when external storage is mounted; its path is the
                // media folder, then the UK database folder name, then the file name.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    String path = DataPaths.INSTANCE.getMediaFilesPath() + File.separator + DataPaths.INSTANCE.getHwdGbDbName() +
                            File.separator + fileName;
                    try {
                        FileInputStream fIn = new FileInputStream(path);

                        if (fIn.toString() != null) {
                            if (!(fIn.toString().isEmpty())) {
                                // The stored file is copied byte by byte into a temporary file in
                                // the cache folder, and the player reads that copy through its
                                // file descriptor.
                                final File mp3 = File.createTempFile("TCL", "mp3", getActivity().getCacheDir());
                                mp3.deleteOnExit();
                                FileOutputStream fos = new FileOutputStream(mp3);
                                int b = fIn.read();
                                while (b != -1) {
                                    try {
                                        fos.write(b);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    b = fIn.read();
                                }
                                player = new MediaPlayer();
                                fos.close();
                                FileInputStream fis = new FileInputStream(mp3);
                                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                                builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                                builder.setUsage(AudioAttributes.USAGE_MEDIA);
                                player.setAudioAttributes(builder.build());
                                player.setDataSource(fis.getFD());
                                player.prepare();
                                player.start();
                                playedLocal = true;
                                player.setOnCompletionListener(this);
                                player.setOnErrorListener(this);
                            } else {
                                Toast.makeText(getContext(),
                                        StringIds.soundNotAvailable,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        fIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Whatever happened in the try block, a player that is not playing is
                        // stopped, released and cleared, so a failed copy or prepare leaves no
                        // half-built player behind.
                        if (player != null && !player.isPlaying()) {
                            player.stop();
                            player.release();
                            player = null;
                        }
                    }
                }

                // The remote UK URL is used only when a file name was found but local playback did
                // not start.
                if (fileName != null && !playedLocal) {
                    webUrl = Uri.parse(DataPaths.INSTANCE.getHwdGbUrl());
                }

            } else if (button.equals("us")) {

                Analytics.logScreenView("Word Description Page");

                Bundle bundleUS = new Bundle();
                bundleUS.putString("eventCategory", "audio_button_action");
                bundleUS.putString("eventAction", "us_button_clicked");
                bundleUS.putString("eventLabel", "USbuttonTapped");
                Analytics.logEvent(bundleUS);


                String sql = String.format("select * FROM ussound WHERE id=?");

                Cursor cursor = database.rawQuery(sql, new String[]{id});
                while (cursor.moveToNext()) {
                    int idx = cursor.getColumnIndexOrThrow("filename");
                    fileName = cursor.getString(idx);
                }

                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    // Same path shape as the UK branch, with the US database folder name.
                    String path = DataPaths.INSTANCE.getMediaFilesPath() + File.separator + DataPaths.INSTANCE.getHwdUsDbName() +
                            File.separator + fileName;

                    try {
                        FileInputStream fIn = new FileInputStream(path);

                        if (fIn.toString() != null) {
                            if (!(fIn.toString().isEmpty())) {
                                final File mp3 = File.createTempFile("TCL", "mp3", getActivity().getCacheDir());
                                mp3.deleteOnExit();
                                FileOutputStream fos = new FileOutputStream(mp3);
                                int b = fIn.read();
                                while (b != -1) {
                                    try {
                                        fos.write(b);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    b = fIn.read();
                                }
                                player = new MediaPlayer();
                                fos.close();
                                FileInputStream fis = new FileInputStream(mp3);
                                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                                builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                                builder.setUsage(AudioAttributes.USAGE_MEDIA);
                                player.setAudioAttributes(builder.build());
                                player.setDataSource(fis.getFD());
                                player.prepare();
                                player.start();
                                playedLocal = true;
                                player.setOnCompletionListener(this);
                                player.setOnErrorListener(this);
                            } else {
                                Toast.makeText(getContext(),
                                        StringIds.soundNotAvailable,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        fIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (player != null && !player.isPlaying()) {
                            player.stop();
                            player.release();
                            player = null;
                        }
                    }
                }

                // The remote US URL is used only when a file name was found but local playback did
                // not start.
                if (fileName != null && !playedLocal) {
                    webUrl = Uri.parse(DataPaths.INSTANCE.getHwdUsUrl());
                }

            } else if (button.equals("example")) {
                // Example sentences are never played from local storage; a found file name always
                // goes to the remote base URL.
                String sql = String.format("select * FROM exasound WHERE id=?");

                Cursor cursor = database.rawQuery(sql, new String[]{id});
                while (cursor.moveToNext()) {
                    int idx = cursor.getColumnIndexOrThrow("filename");
                    fileName = cursor.getString(idx);
                }

                if (fileName != null) {
                    webUrl = Uri.parse(DataPaths.INSTANCE.getExamPronunciationUrl());
                }

            } else {
                // An unknown button name shows a toast, and since webUrl stays null the button is
                // also restored below.
                Toast.makeText(getContext(), StringIds.soundNotAvailable,
                        Toast.LENGTH_LONG).show();
            }

            if (webUrl != null) {
                // The file name is appended to the base URL with no separator, so the base URL
                // must already end with whatever separator the file name needs.
                String urlStr = webUrl.toString().concat(fileName);
                // currentId and currentButton are recorded only for remote playback, just before
                // playUrl, so its completion and error callbacks restore that button.
                currentId = id;
                currentButton = button;
                playUrl(urlStr);
            } else {
                restoreSoundButtonState(id, button);
            }
            database.close();
        } else {
            restoreSoundButtonState(id, button);
        }
    }

    /**
     * Opens the thesaurus panel (page type 1004) for the current headword, asks the page to scroll
     * that entry to the top and clears thesaurusTapped.
     */
    public void showThesaurus(int offset) {
        int ptype = 1004;
        showAdditionalInfoFragment(headwordId, offset, ptype);

        final View mView = getActivity().findViewById(DrawableIds.entryWebView);
        final WebView view = (WebView) mView;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:addDummyDivAndScrollToTop('" + headwordId + "')");
            }
        });
        thesaurusTapped = false;
    }

    /**
     * Finds the panel by the tag showAdditionalInfoFragment gives it on tablets, removes it on the
     * UI thread and asks the page to drop the spacer element added when the panel opened.
     */
    public void removeAdditionalInfoFragment() {
        final EntryDetailFragment fragment =
                (EntryDetailFragment) getFragmentManager().findFragmentByTag("AdditionalInfoFragment");
        if (fragment != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment)
                            .commit();
                }
            });
            View mView = getActivity().findViewById(DrawableIds.entryWebView);
            if (mView != null) {
                final WebView view = (WebView) mView;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:removeDummyDiv();");
                    }
                });
            }
        }
    }

    /**
     * Stores the entry identity, clears imageDetails so no earlier entry's pictures are used, then
     * lets loadHeadword fill in the headword when homnum is empty.
     */
    public void setHeadword(String word, String wordId, String homnum, String sensenum) {
        headword = word;
        headwordId = wordId;
        this.homnum = homnum;
        this.sensenum = sensenum;
        imageDetails = "";

        loadHeadword();
    }

    // Without a homnum, look up the headword by its id
    void loadHeadword() {
        // homnum must not be null here; when it is empty, headword becomes the hwd of the Core row
        // with headwordId, the last one if several match.
        if (homnum.equalsIgnoreCase("")) {
            final SQLiteDatabase database = DatabaseHelper.getDatabase();
            String sql = "select hwd FROM Core WHERE id= ?";
            Cursor cursor = database.rawQuery(sql, new String[]{headwordId});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    headword = cursor.getString(0);
                }
            }
            database.close();
        }
        homnumReplaced = false;
    }

    /**
     * Writes or refreshes the history row for an entry: a row matching by id or by headword only
     * gets a new timestamp, otherwise a new row is inserted with a frequency flag.
     */
    public void recordHistory(final String header, final String headerId) {

        final SQLiteDatabase hisDatabase = DatabaseHelper.getHistoryDatabase();
        final SQLiteDatabase database = DatabaseHelper.getDatabase();

        // check if already recorded
        Boolean exists = false;
        if (hisDatabase != null) {

            // check if exists
            String sql = String.format("select * FROM history WHERE id= ? OR hwd= ?");

            // A match on either the id or the headword counts as already recorded, so a homograph
            // with a new id still updates the existing row.
            Cursor cursor = hisDatabase.rawQuery(sql, new String[]{headerId, header});
            while (cursor.moveToNext()) {
                exists = true;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            dateFormat.format(date);
            long ts = System.currentTimeMillis();

            // milliseconds to microseconds
            long timeStamp = ts * 1000;

            if (exists) {

                ContentValues args = new ContentValues();
                args.put("timestamp", timeStamp);
                // update
                hisDatabase.update("history",
                        args, "id= ? or hwd= ?", new String[]{headerId, header});


            } else {
                // new
                String freqSql = "select * FROM frequency_acad " +
                        "WHERE hwd= ? AND (freq_s <> '' OR freq_w <> '' OR level <> '')";

                // The headword counts as frequent when a frequency_acad row for it has a non-empty
                // freq_s, freq_w or level; the flag is stored as "1" or "".
                Cursor freqCursor = database.rawQuery(freqSql, new String[]{header});
                boolean frequent = false;
                if (freqCursor.getCount() > 0) {
                    frequent = true;
                    Log.d("frequency check", "freq_actions");
                }

                ContentValues values = new ContentValues();
                values.put("id", headerId);
                values.put("hwd", header);
                values.put("pos", "");
                values.put("timestamp", timeStamp);
                values.put("frequent", frequent ? "1" : "");
                hisDatabase.insert("history", null, values);

                if (getActivity() != null) {
                    // Masking screenLayout keeps only the size bucket, and large or extra-large
                    // screens pass the test.
                    int screenSize = getResources()
                            .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        getFragmentManager().findFragmentById(DrawableIds.tabContent);
                        Log.d("head word", "real tab");
                    }
                }

            }
        }
        database.close();
        hisDatabase.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Image details are built before the loader thread starts so the handler can
            // substitute them; a JSONException leaves the value set by setHeadword.
            imageDetails = buildImageDetails(headword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This page's own views: while the page replaces another one, the activity still holds
        // the previous page's views.
        loadingBar = getView().findViewById(DrawableIds.entryLoadingBar);
        // The spinner drawable is tinted by multiplying it with RGB 103, 144, 177.
        loadingBar.getIndeterminateDrawable().setColorFilter(
                Color.rgb(103, 144, 177), PorterDuff.Mode.MULTIPLY);

        final WebView webView = getView().findViewById(DrawableIds.entryWebView);
        // Remote debugging of the app's WebViews only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (webView != null) {
            webView.getSettings()
                    .setJavaScriptEnabled(true);
            // The bridge object gets this fragment, and page scripts reach it under the global
            // name JavaScriptInterface.
            webView.addJavascriptInterface(new JavascriptBridge(getResources(), getActivity(), WordDetailFragment.this), "JavaScriptInterface");
            webView.setWebViewClient(new DetailWebViewClient());

            WebSettings settings = webView.getSettings();
            int fontSize = AppPreferences.INSTANCE.getFontValue();

            // The font preference raises the current text zoom by a fixed step: 0 adds 1, 2 adds
            // 3, 4 adds 7, 8 adds 15, and any other value leaves it unchanged; with the default
            // zoom of 100 and value 4 the zoom becomes 107.
            if (fontSize == 0)
                settings.setTextZoom(settings.getTextZoom() + 1);
            if (fontSize == 2)
                settings.setTextZoom(settings.getTextZoom() + 3);
            if (fontSize == 4)
                settings.setTextZoom(settings.getTextZoom() + 7);
            if (fontSize == 8)
                settings.setTextZoom(settings.getTextZoom() + 15);
        }

        // The no-argument Handler binds to the looper of the thread running onActivityCreated, the
        // main thread, so the history write, listener call and WebView load all happen there, one
        // message at a time.
        contentHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // History is recorded and historyRecorded set before the HTML is touched, so
                    // they happen even when the WebView is missing.
                    recordHistory(headword, headwordId);
                    historyRecorded = true;
                    // The history list beside the page is reloaded once the row is written.
                    listener.onLoadStarted(true);
                    if (webView != null) {
                        String data = String.valueOf(msg.obj);
                        // The escaped expandHWD marker is replaced with the headword followed by
                        // one space; a null headword leaves the marker in place.
                        if (String.valueOf(msg.obj).contains("&lt;expandHWD/&gt;")) {
                            System.out.println("Replace the String");
                            String word = headword;
                            Log.d("hwd", word);
                            if (word != null) {
                                data = data.replaceAll("&lt;expandHWD/&gt;", word + " ");
                            }
                        }
                        if (String.valueOf(msg.obj).contains("replaceHomnum")) {
                            if (!homnumReplaced) {
                                data = data.replace("replaceHomnum", homnum);
                                homnumReplaced = true;
                            }
                        }
                        if (String.valueOf(msg.obj).contains("replaceSensenum")) {
                            data = data.replace("replaceSensenum", sensenum);
                        }
                        // The replaceId marker is removed outright rather than filled.
                        if (String.valueOf(msg.obj).contains("replaceId")) {
                            data = data.replace("replaceId", "");
                        }
                        if (String.valueOf(msg.obj).contains("replaceImageDetails")) {
                            data = data.replace("replaceImageDetails", imageDetails);
                        }

                        // Only on tablets, and only when the thesaurus was tapped, is the
                        // ThesNotTapped marker switched and thesHeadwrdId given the current entry
                        // id.
                        if (thesaurusTapped && DictionaryHelper.isTablet(getActivity())) {
                            if (String.valueOf(msg.obj).contains("ThesNotTapped")) {
                                data = data.replace("ThesNotTapped", "ThesTapped");
                                data = data.replace("thesHeadwrdId", headwordId);
                            }
                        }
                        // The asset base URL lets relative links and scripts in the generated HTML
                        // resolve to files under the app's www asset folder.
                        webView.loadDataWithBaseURL("file:///android_asset/www/", data, "text/html", "UTF-8", null);
                        webView.setScrollY(scrollY);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e("DetailPage", "Page didn't load fully and error is " + e.getMessage());
                }
            }
        };

        // Building runs off the main thread and is handed back only through contentHandler; null
        // content sends no message.
        loaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String content = buildContent();
                    // Create message to pass data to main thread
                    Message msg = new Message();
                    msg.obj = content;

                    // Post the message
                    if (content != null) {
                        contentHandler.sendMessage(msg);
                    }

                } catch (Throwable th) {
                    Log.v("Content Display Thread", "Thread Exception" + th);
                    // A page that failed to build must not keep refusing the next entry link.
                    historyRecorded = true;
                    listener.onContentError(true);
                }
            }
        });
        loaderThread.start();

        // Open the thesaurus tapped before loading, on phone
        if (!DictionaryHelper.isTablet(getActivity())) {
            if (thesaurusTapped) {
                int ptype = 1004;
                showAdditionalInfoFragment(headwordId, 0, ptype);
                thesaurusTapped = false;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement DetailFragmentListener; otherwise attaching fails with
        // a ClassCastException carrying that message.
        super.onAttach(activity);
        try {
            listener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Analytics.logScreenView("Word Description Page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(LayoutIds.wordDetailPage, null);

        return view;
    }

    /**
     * Clears the reference so the next playUrl creates a new player, then restores the page's
     * button.
     */
    public void onCompletion(MediaPlayer mp) {
        Log.v("Completed", "Audio played successfully");
        player = null;
        resetSoundButton();
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, so the player reference is cleared
     * there as well and the button restore runs a second time.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetSoundButton();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action item is consumed here without further handling; other items go to the default
        // handling.
        if (item.getItemId() == DrawableIds.menuActionItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A player still sounding is stopped and its button restored; in every case the reference
        // is dropped.
        if (player != null && player.isPlaying()) {
            resetSoundButton();
            player.stop();
        }
        player = null;
        // Pending handler work is only removed while the loader thread is still running.
        if (loaderThread.isAlive()) {
            contentHandler.removeCallbacksAndMessages(loaderThread);
        }
    }

    /**
     * Sends {"id": id, "btn": btn} to the page's restoreSoundButtonState; the call is posted to
     * the WebView, so this may be called from any thread.
     */
    public void restoreSoundButtonState(String id, String btn) {
        View mView = getActivity().findViewById(DrawableIds.entryWebView);
        WebView view = (WebView) mView;
        JSONObject json = new JSONObject();

        try {
            json.put("id", id);
            json.put("btn", btn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mView != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl("javascript:restoreSoundButtonState(" + json.toString() + ")");
                }
            });
        }
    }

    /**
     * Puts the headword on the system clipboard as plain text labelled HeadWord.
     */
    public void copyHeadword(String headword, Context context) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("HeadWord", headword);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Runs on the loader thread: collects the entry's XML, wraps it in one dictionary document
     * with a stylesheet instruction and transforms it into single-line HTML.
     */
    public String buildContent() {

        String finalBackHTML = "";

        SQLiteDatabase database = DatabaseHelper.getDatabase();

        String res = "";
        if (database != null) {
            String[] args = new String[]{headwordId};
            // The subquery finds the headword of headwordId, and the outer query returns the core
            // XML of every row with that headword, so all homographs are concatenated in cursor
            // order.
            String sql = String.format(
                    "select core FROM Core WHERE hwd= (" +
                            "select hwd FROM Core WHERE id= ?)");

            Log.d("head word", headword);

            Cursor cursor = database.rawQuery(sql, args);

            while (cursor.moveToNext()) {
                res += cursor.getString(0);
            }
        }

        try {
            // The stylesheet instruction picks the tablet or phone stylesheet, and the joined core
            // XML goes inside the namespaced dictionary element through the %s slot.
            String xmlSource =
                    String.format("<?xml-stylesheet type=\"text/xsl\""
                            + (DictionaryHelper.isTablet(getActivity()) ? "href=\"masterxsltablet.xsl\""
                            : "href=\"masterxslphone.xsl\"")
                            + "  ?>"
                            + "<dict>"
                            + "    <dictionary "
                            + " xmlns:h=\"http://www.w3.org/1999/xhtml\" xmlns:e=\"urn:IDMEE\" xmlns:d=\"urn:LDOCE\" xmlns:p=\"urn:LDOCE\" xmlns=\"urn:LDOCE\"       "
                            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"       "
                            + " xsi:schemaLocation=\"urn:DPS2-metadata \">%s</dictionary>"
                            + "</dict>", res);

            // The wrapped XML is stored first, so if the transform throws, the method returns that
            // untransformed XML instead of HTML.
            finalBackHTML = xmlSource;
            finalBackHTML = XsltTransformer.transformXml(xmlSource, getActivity());
            // Newlines and tabs are stripped so the page arrives as one line of HTML.
            finalBackHTML = finalBackHTML.replaceAll("\n", "");
            finalBackHTML = finalBackHTML.replaceAll("\t", "");
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        database.close();
        return finalBackHTML;
    }

    public String buildImageDetails(String headword) throws JSONException {

        final SQLiteDatabase database = DatabaseHelper.getDatabase();
        final JSONArray jsonA = new JSONArray();

        if (database != null && !headword.equalsIgnoreCase("")) {
            String sql = String.format("select id,filename FROM pics WHERE id in (select id FROM Core WHERE hwd=?)");

            Cursor cursor = database.rawQuery(sql, new String[]{headword});
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                json.put("id", cursor.getString(0));
                json.put("fileName", "file:///android_asset/thumbnail/".concat(cursor.getString(1)));
                jsonA.put(json);
            }
        }
        return jsonA.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On tablets any panel left over from before is removed when the fragment becomes visible.
        if (DictionaryHelper.isTablet(getActivity())) {
            removeAdditionalInfoFragment();
        }
    }

    /**
     * Replaces any open panel with a new EntryDetailFragment for the given entry and page type,
     * with this fragment as its listener; tablets place it in a side container sized from the
     * offset, phones in the main container.
     */
    public void showAdditionalInfoFragment(final String entryId, int offset, int pageType) {
        removeAdditionalInfoFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        EntryDetailFragment detailFragment = new EntryDetailFragment();
        detailFragment.pageType = pageType;
        detailFragment.entryId = entryId;
        detailFragment.listener = this;

        if (DictionaryHelper.isTablet(getActivity())) {
            // load as sub fragment
            final FrameLayout container = getActivity().findViewById(DrawableIds.additionalInfoContainer);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();

            // The container height is the height of getView() minus the offset converted by dpToPx,
            // minus 20. If the offset converts to 200 px and getView() is 1200 px tall, the height is
            // 980.
            params.height = (getView().getHeight() - DictionaryHelper.dpToPx(getActivity().getApplicationContext(), offset)) - 20;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The new height is applied on the UI thread.
                    container.setLayoutParams(params);

                }
            });

            // The tag set here is the one removeAdditionalInfoFragment looks for; the back stack
            // entry is named after the fragment's toString.
            transaction.replace(DrawableIds.additionalInfoContainer, detailFragment, "AdditionalInfoFragment");
            transaction.addToBackStack(String.valueOf(detailFragment));
            transaction.commit();
        } else {
            //phone
            transaction.replace(DrawableIds.phoneContainer,
                    detailFragment).addToBackStack(String.valueOf(detailFragment)).commit();
        }
    }

    /**
     * Implemented by the host activity: onLoadStarted(true) follows each history write and
     * onContentError(true) follows a failed content build.
     */
    public interface DetailFragmentListener {
        public void onInfoSelected(ExampleSenseItem item, boolean navigated);

        public void onLoadStarted(Boolean loading);

        public void onContentError(Boolean error);
    }

    /**
     * Navigation other than to outside web pages stays inside this WebView and shows the loading
     * bar until the page finishes.
     */
    public class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Hides the spinner once any page load in this WebView finishes.
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                Log.e("DetailPage", "Page didn't load fully and error is" + e.getMessage());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Outside web pages open in the browser, so they never reach this page's bridge.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Every other scheme, such as file or javascript, shows the spinner and is loaded
            // explicitly in this same WebView; returning true keeps the WebView from loading it a
            // second time.
            loadingBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }

}
