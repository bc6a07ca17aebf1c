/*
 * Shows one dictionary entry in a WebView and runs the audio, history and extra-section features
 * around it. The entry's core XML is read from SQLite, wrapped in a dict document and turned into
 * page markup by an XSLT stylesheet picked by device size. That work is started on a background
 * thread in onActivityCreated, next to a Handler built around the WebView. setWordData is expected
 * to run before onActivityCreated, which reads headWord and entryId, and the host activity must
 * implement DetailPageListener, cast in onAttach. Results go back into the page through
 * javascript: URLs or tasks posted to the WebView, and one MediaPlayer field is shared by every
 * playback path.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import app.model.ExampleSenseItem;
import app.model.AudioItem;

import com.valnovia.android.ldoce5.R;
import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.JsBridge;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.RowAdapter;
import com.valnovia.android.ldoce5.Util.XsltTransformer;

/**
 * Implements both MediaPlayer listeners so that whether playback ends normally or with an error,
 * the page is told to restore the state of the last audio button.
 */
public class WordDetailFragment extends androidx.fragment.app.Fragment implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener {

    /**
     * Created and started in onActivityCreated; onDestroy reads it, so it is expected to be set by
     * the time the fragment is destroyed.
     */
    Thread loaderThread;
    /**
     * Built in onActivityCreated around the WebView; onDestroy removes queued work from it by the
     * loader-thread token.
     */
    Handler handler;
    ProgressBar progressBar;
    /**
     * Set in onAttach from the host activity; onActivityCreated uses it to report that loading has
     * started.
     */
    public DetailPageListener listener;
    /**
     * Records the index last passed to showAdditionalInfoDialog.
     */
    public int entryIndex;
    public Boolean contentReceived = false;
    /**
     * The single player shared by playAudio and playAudioFile; it is set to null on completion, in
     * onDestroy, and when a local file fails to start.
     */
    MediaPlayer mediaPlayer;
    /**
     * The WebView's vertical scroll offset, saved in onPause.
     */
    public int  scrollY;
    /**
     * JSON array text of thumbnails for the head word; setWordData resets it and onActivityCreated
     * fills it from getPicturesJson.
     */
    public String picturesJson;
    public String headWord;
    public String entryId;
    public String extraId;
    /**
     * Together with lastWordId, these record which entry and button started remote playback, so
     * completion or an error can restore that button in the page.
     */
    String lastAudioButton;
    String lastWordId;
    /**
     * When true on a phone, onActivityCreated opens the section with type 1004 right away and
     * clears the flag; showEntryAt clears it as well.
     */
    public boolean pendingAdditionalInfo;
    public boolean loadingFlag;
    /**
     * Reset to false by loadWordData each time new word data is set.
     */
    boolean homnumFilled;

    /**
     * Callbacks the host activity must provide; onAttach throws ClassCastException if it does not.
     */
    public interface DetailPageListener {

        void onDetailItemChanged(ExampleSenseItem item, boolean viewHistory);

        void onHistoryUpdated(Boolean isHistory);

        /**
         * Called with true when the background content load is started.
         */
        void onLoadingChanged(Boolean isLoading);

        void onLoadError(Boolean isError);

    }

    /**
     * An empty string means no homograph number was given, in which case loadWordData looks up the
     * head word from the entry id; navigateToHomnum passes the value to the page script.
     */
    public String homnum;

    /**
     * An existing player (one still playing, or one left by a failed load) is released, and a new
     * player with both listeners plays the file.
     */
    private void playAudioFile(String audioPath) {

        if (mediaPlayer != null) {

            mediaPlayer.release();

        }
        // A fresh player per call, so listeners and data source never carry over from an earlier
        // sound.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // audioPath is the remote base folder plus the file name built in playAudio; prepare()
            // is synchronous, so the calling thread waits until the source is ready.
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    /**
     * Plays nothing: it only sends the last recorded entry id and button to the page so that
     * button returns to its idle state.
     */
    private void replayLastAudio() {

        notifyWebViewButton(lastWordId, lastAudioButton);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The page is told only while the player is still playing, since a stopped player does not
        // fire onCompletion and the button would otherwise keep its playing state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            replayLastAudio();
            mediaPlayer.stop();

        }

        mediaPlayer = null;

        //Clears pending handler messages tied to the loader thread
        if (loaderThread.isAlive()) {

            // Handler removal by token clears only callbacks and messages whose token is the
            // loader thread object; other queued work stays.
            handler.removeCallbacksAndMessages(loaderThread);

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // On tablets any open side pane with extra entry sections is closed each time the fragment
        // comes back to the foreground.
        if (DictionaryHelper.isTablet(getActivity())) {

            closeAdditionalInfo();

        }

    }

    @Override
    public void onPause() {

        super.onPause();

        // The current scroll offset is kept in scrollY while the fragment is paused.
        WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);
        if (webView != null)
            scrollY = webView.getScrollY();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root element's layout_ attributes are not applied
        // against a container.
        return inflater.inflate(R.layout.activity_detail_page_fragment, null);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            // The host activity must implement DetailPageListener; otherwise attaching fails at
            // once with a ClassCastException.
            listener = (DetailPageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        //Send screen name
        Analytics.logScreenView("Word Description Page");

    }

    /**
     * Checks four tables for rows with this entry id and builds a list dialog with one row per
     * table that has any, using fixed ids 1001 to 1004. For example, an entry with etymology and
     * thesaurus rows only yields two rows, ids 1001 and 1004; an entry with none shows no dialog.
     */
    public void showAdditionalInfoDialog(String entryId, int index) {

        WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);
        // The WebView is registered so a long press on it can open a context menu.
        registerForContextMenu(webView);

        lastWordId = entryId;
        entryIndex = index;

        SQLiteDatabase mDatabase = DatabaseHelper.getDatabase();

        boolean hasEtymology = false;
        boolean hasVerbTable = false;
        boolean hasCollocation = false;
        boolean hasThesaurus = false;

        // With no database or an empty entry id, every flag stays false, so the list is empty and
        // the dialog is never shown.
        if (mDatabase != null && !entryId.equalsIgnoreCase("")) {
            // query for etymology
            Cursor cursor = mDatabase.rawQuery(String.format("select * from etymology where id=?"), new String[]{entryId});
            // The loop only sets the flag, so one matching row or many give the same result.
            while (cursor.moveToNext()) {
                hasEtymology = true;
            }

            // query for verb table
            cursor = mDatabase.rawQuery(String.format("select * from verbtables  where id=?"), new String[]{entryId});
            while (cursor.moveToNext()) {

                hasVerbTable = true;

            }

            // query for co-locations
            cursor = mDatabase.rawQuery(String.format("select * from collocations where id=?"), new String[]{entryId});
            while (cursor.moveToNext()) {
                hasCollocation = true;
            }

            // query for thesaurus
            cursor = mDatabase.rawQuery(String.format("select * from thesaurus where id=?"), new String[]{entryId});
            while (cursor.moveToNext()) {
                hasThesaurus = true;
            }
        }

        //Close the database connection
        mDatabase.close();

        // build the additional info list
        List<ResultListAdapter.ListItem> rowItems = new ArrayList<ResultListAdapter.ListItem>();
        if (hasEtymology) {
            AudioItem item = new AudioItem();
            item.label = getString(R.string.word_origin);
            // These ids tell HeadCellChoiceListener which section was picked; 1004 is the same
            // section type that onActivityCreated and showEntryAt pass to
            // showAdditionalInfoFragment.
            item.id = 1001;
            rowItems.add(item);
        }
        if (hasVerbTable) {
            AudioItem item = new AudioItem();
            // The leading Unicode left-to-right mark keeps this label laid out left to right even
            // in a right-to-left context.
            item.label = "\u200E" + getString(R.string.verb_table);
            item.id = 1002;
            rowItems.add(item);
        }
        if (hasCollocation) {
            AudioItem item = new AudioItem();
            item.label = getString(R.string.collocations);
            item.id = 1003;
            rowItems.add(item);
        }
        if (hasThesaurus) {
            AudioItem item = new AudioItem();
            item.label = getString(R.string.thesaurus);
            item.id = 1004;
            rowItems.add(item);

        }

        RowAdapter itemsAdapter = new RowAdapter();
        itemsAdapter.setItems(rowItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Lollipop and later get the Material light alert theme; older versions keep the default
        // builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);

        } else {

            builder = new AlertDialog.Builder(getActivity());

        }
        builder.setTitle(getString(R.string.additional_content));
        // The listener receives the same list as the adapter, so a clicked position maps back to
        // that row's id.
        builder.setAdapter(itemsAdapter, new HeadCellChoiceListener(this, rowItems));
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));

        AlertDialog dialog = builder.create();

        //Removes the divider line
        dialog.getListView().setFooterDividersEnabled(false);

        //Show dialog
        if (rowItems.size() > 0) {

            // The dialog is created even with no rows, but it is shown only when at least one
            // section exists.
            dialog.show();

        }

    }

    /**
     * Closes any open pane first, then places a new AdditionalInfoFragment for the given section
     * type with this fragment as its host. On a tablet the side frame height is the fragment view
     * height minus the offset from dpToPx minus 20 pixels; for example, a 1200 px view with an
     * offset that dpToPx turns into 100 px gives 1080 px.
     */
    public void showAdditionalInfoFragment(String wordId, int offset, int index) {

        closeAdditionalInfo();

        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        AdditionalInfoFragment afrag = new AdditionalInfoFragment();
        afrag.sectionType = index;
        afrag.wordId = wordId;
        afrag.host = WordDetailFragment.this;
        if (DictionaryHelper.isTablet(getActivity())) {

            FrameLayout frame = (FrameLayout) getActivity().findViewById(R.id.additionalInfoFragment);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
            int viewHeight = getView().getHeight();
            int offsetHeight = DictionaryHelper.dpToPx(getActivity().getApplicationContext(), offset);
            params.height = viewHeight - offsetHeight - 20;

            // The new height is applied through runOnUiThread, which runs the task at once when
            // already on the UI thread and posts it otherwise.
            getActivity().runOnUiThread(new LayoutParamsTask(WordDetailFragment.this, frame, params));

            // closeAdditionalInfo looks the pane up by this tag.
            ft.replace(R.id.additionalInfoFragment, afrag, "AdditionalInfoFragment");
        } else {

            // On a phone the pane takes the place of the main result container instead of a side
            // frame, and no tag is given.
            ft.replace(R.id.indexResultfragment, afrag);

        }

        // Adding the transaction to the back stack lets Back remove the pane and restore the
        // previous view.
        ft.addToBackStack(String.valueOf(afrag));
        ft.commit();

    }

    @SuppressWarnings("deprecation")
    public void copyToClipboard(String headword, Context ctx) {

        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The head word is placed on the clipboard as plain text with the label HeadWord.
        ClipData clip = ClipData.newPlainText("HeadWord", headword);
        clipboard.setPrimaryClip(clip);

    }

    /**
     * Builds a payload with keys id and btn, for example id e1 and btn uk, and posts a
     * RestoreSoundStateTask to the WebView's message queue so it runs on the UI thread whichever
     * thread calls this. Without a WebView the payload is dropped.
     */
    public void notifyWebViewButton(final String entryId, final String button) {

        final WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);

        //Build the payload for restoring the sound state in the webview
        JSONObject payload = new JSONObject();

        try {

            payload.put("id", entryId);
            payload.put("btn", button);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        if (webView != null) {

            webView.post(new RestoreSoundStateTask(WordDetailFragment.this, webView, payload));

        }

    }

    /**
     * Finds the sound file name for the entry in uksound, ussound or exasound, picked by the
     * button value. For uk and us it first tries a local copy on external storage; when that
     * leaves no player, it plays the remote copy through playAudioFile. When no source is found,
     * the page is told at once so the button is reset.
     */
    public void playAudio(String entryId, String button, Context ctx) {

        // query for file name
        String fileName = null;
        Uri uri = null;
        SQLiteDatabase mDatabase = DatabaseHelper.getDatabase();

        // On tablets the calling thread sleeps 700 ms before the lookup starts.
        if (DictionaryHelper.isTablet(this.getContext().getApplicationContext())) {

            try {
                //Delay the loading for tablet
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // With no database or an empty entry id, nothing is looked up or played; only the page's
        // button is reset.
        if (mDatabase != null && !entryId.equalsIgnoreCase("")) {

            if (button.equals("uk")) {

                //Send screen name
                Analytics.logScreenView("Word Description Page");

                Bundle analyticsParams = new Bundle();
                analyticsParams.putString("eventCategory","audio_button_action");
                analyticsParams.putString("eventAction","uk_button_clicked");
                analyticsParams.putString("eventLabel","UKbuttonTapped");
                Analytics.logEvent(analyticsParams);

                // get file name for uk button
                Cursor cursor = mDatabase.rawQuery(String.format("select * from uksound where id=?"), new String[]{entryId});
                // If several rows match, the file name of the last one is kept; with no rows it
                // stays null.
                while (cursor.moveToNext()) {

                    fileName = cursor.getString(cursor.getColumnIndex("filename"));

                }


                // The local copy is looked for only while external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    String hwd_uk = File.separator + "sdcard"+ File.separator + "Android"+ File.separator + "obb"+ File.separator + ".media_files_228"+ File.separator + "ldoce6_hwd_gb";
                    FileInputStream mInputStream = null;
                    String temp_hwd_uk = hwd_uk + File.separator + fileName;
                    try {
                        // A missing local file throws FileNotFoundException, which the IOException
                        // handler catches, so control falls through to the remote path.
                        mInputStream = new FileInputStream(temp_hwd_uk);
                        String s = mInputStream.toString();

                        if (s != null && !s.toString().isEmpty()) {
                            int ch;
                            // The local file is copied byte by byte into a temporary file in the
                            // app cache, marked to be deleted on exit, and played from that copy's
                            // file descriptor.
                            File file = File.createTempFile("TCL","mp3",getActivity().getCacheDir());
                            file.deleteOnExit();
                            FileOutputStream stream = new FileOutputStream(file);
                            while (true) {
                                ch = mInputStream.read();
                                if (ch != -1) {
                                    try {
                                        stream.write(ch);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    // The player is created only after the whole file has been
                                    // copied.
                                    mediaPlayer = new MediaPlayer();
                                    stream.close();
                                    FileInputStream fis = new FileInputStream(file);
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(fis.getFD());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    mediaPlayer.setOnCompletionListener(this);
                                    mediaPlayer.setOnErrorListener(this);
                                    break;
                                }
                            }
                        }
                        else {
                            Toast.makeText(getContext(), R.string.unable_to_locate_media_files, Toast.LENGTH_LONG).show();
                        }
                        mInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Any player that is not playing at this point, for example because
                        // prepare or start failed, is stopped, released and set to null. A null
                        // field is what sends the code on to the remote copy; a player from an
                        // earlier call that is still playing keeps the field non-null.
                        if (mediaPlayer != null) {
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }
                }
                // The remote copy is played only when the local copy is not playing.
                if (fileName != null && mediaPlayer == null) {
                    // fileName is appended directly to this base folder in the remote path built
                    // below.
                    uri = Uri.parse("http://media.example/ldoce6app/ldoce6_hwd_gb/");
                }
            }
            else if (button.equals("us")) {

                //Send screen name
                Analytics.logScreenView("Word Description Page");

                Bundle analyticsParams = new Bundle();
                analyticsParams.putString("eventCategory","audio_button_action");
                analyticsParams.putString("eventAction","us_button_clicked");
                analyticsParams.putString("eventLabel","USbuttonTapped");
                Analytics.logEvent(analyticsParams);

                // get file name for us button
                Cursor cursor = mDatabase.rawQuery(String.format("select * from ussound where id=?"), new String[]{entryId});
                while (cursor.moveToNext()) {
                    fileName = cursor.getString(cursor.getColumnIndex("filename"));
                }


                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    String hwd_us = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228" + File.separator + "ldoce6_hwd_us";
                    FileInputStream mInputStream = null;
                    String temp_hwd_us = hwd_us + File.separator + fileName;

                    String hwd_us_db = "convertMp3ToDb" + File.separator + "ldoce6_hwd_us" + File.separator + fileName;

                    try {
                        // Same local-then-remote order as the uk branch, reading from the US
                        // folder.
                        mInputStream = new FileInputStream(temp_hwd_us);
                        String s = mInputStream.toString();

                        if (s != null && !s.toString().isEmpty()) {
                            int ch;
                            File file = File.createTempFile("TCL","mp3",getActivity().getCacheDir());
                            file.deleteOnExit();
                            FileOutputStream stream = new FileOutputStream(file);
                            while (true) {
                                ch = mInputStream.read();
                                if (ch != -1) {
                                    try {
                                        stream.write(ch);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    mediaPlayer = new MediaPlayer();
                                    stream.close();
                                    FileInputStream fis = new FileInputStream(file);

                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(fis.getFD());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    mediaPlayer.setOnCompletionListener(this);
                                    mediaPlayer.setOnErrorListener(this);
                                    break;
                                }
                            }
                        }
                        else {
                            Toast.makeText(getContext(), R.string.unable_to_locate_media_files, Toast.LENGTH_LONG).show();
                        }
                        mInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (mediaPlayer != null) {
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }
                }
                // As with uk, the remote copy is chosen only when a file name was found and no
                // player is left in the field.
                if (fileName != null && mediaPlayer == null) {
                    uri = Uri.parse("http://media.example/ldoce6app/ldoce6_hwd_us/");
                }
            } else if (button.equals("example")) {

                // get file name
                Cursor cursor = mDatabase.rawQuery(String.format("select * from exasound where id=?"), new String[]{entryId});
                // Example sentences have no local copy; they are always played from the remote
                // folder when a file name exists.
                while (cursor.moveToNext()) {
                    fileName = cursor.getString(cursor.getColumnIndex("filename"));
                }
                if (fileName != null) {
                    uri = Uri.parse("http://media.example/ldoce6app/ldoce6_exa_pron/");
                }

            } else {

                // An unknown button value shows the toast and leaves uri null, so the page's
                // button is reset below as well.
                Toast.makeText(getContext(), R.string.unable_to_locate_media_files, Toast.LENGTH_LONG).show();
            }


            if (uri != null) {

                // The entry id and button are recorded just before remote playback, so
                // onCompletion and onError restore that button.
                String audioPath = uri.toString().concat(fileName);
                lastWordId = entryId;
                lastAudioButton = button;
                playAudioFile(audioPath);

            } else {

                // No remote source was chosen, so the page is told right away and the button does
                // not stay in its playing state.
                this.notifyWebViewButton(entryId, button);

            }

            //Close the database connection
            mDatabase.close();

        } else {

            this.notifyWebViewButton(entryId, button);

        }

    }

    /**
     * Stores the identifiers and then runs loadWordData synchronously, which may replace headWord
     * with the value from the core table.
     */
    public void setWordData(String headWord, String entryId, String homnum, String extraId) {

        // The pictures JSON is reset to an empty string.
        this.headWord = headWord;
        this.entryId = entryId;
        this.homnum = homnum;
        this.extraId = extraId;
        this.picturesJson = "";

        loadWordData();

    }

    /**
     * Works in this order: the pictures JSON, the progress bar, WebView settings, the handler and
     * then the background loader thread, and finally the host is told that loading has started.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {

            // Uses headWord as it stands after setWordData and loadWordData.
            picturesJson = getPicturesJson(headWord);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        //Progress Bar
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pb_detail);
        // The spinner's drawable is tinted with a multiply filter.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb(103, 144, 177), PorterDuff.Mode.MULTIPLY);

        WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);

        // API level 19 is the first level where WebView contents debugging can be switched on;
        // it is on only in a debuggable build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (webView != null) {

            // JavaScript is turned on and the JsBridge is exposed to page scripts under the name
            // JavaScriptInterface.
            webView.getSettings().setJavaScriptEnabled(true);
            JsBridge jsBridge = new JsBridge(getResources(), getActivity(),this);
            webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
            webView.setWebViewClient(new DetailWebViewClient());

            //Zoom web view based on user setting
            WebSettings webSettings = webView.getSettings();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
            // FONT_VALUE defaults to 0 and adds to the current text zoom: 0 adds 1, 2 adds 3, 4
            // adds 7, 8 adds 15, and any other value leaves it unchanged. With the WebView default
            // of 100, a value of 8 gives 115.
            int value = sharedPreferences.getInt("FONT_VALUE", 0);

            if (value == 0) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 1);
            }

            if(value == 2) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 3);
            }

            if(value == 4) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 7);
            }

            if(value == 8) {
                webSettings.setTextZoom(webSettings.getTextZoom() + 15);
            }

        }

        //loads the content using the Main UI thread
        handler = new PageLoadHandler(WordDetailFragment.this,webView);

        //Generate the content in a background thread
        loaderThread = new Thread(new ContentLoadRunnable(this));
        loaderThread.start();
        listener.onLoadingChanged(true);

        // Only on phones does a pending request open the section with type 1004 at once.
        if (!DictionaryHelper.isTablet(getActivity()) && pendingAdditionalInfo) {

            showAdditionalInfoFragment(entryId, 0, 1004);
            pendingAdditionalInfo = false;

        }

    }

    /**
     * If any history row matches the entry id or the head word, all matching rows get a new
     * timestamp; otherwise a new row is inserted, marked frequent with "1" when the head word has
     * frequency data.
     */
    public void saveHistory(String headword, String entryId) {

        //Open the history and dictionary databases
        SQLiteDatabase writableDatabase = DatabaseHelper.getWritableDatabase();
        SQLiteDatabase readableDatabase = DatabaseHelper.getDatabase();

        if (writableDatabase!= null) {

            Boolean exist = false;
            // check history item exists or not
            Cursor cursor = writableDatabase.rawQuery(String.format("select * from history where id = ? OR hwd = ? "), new String[]{entryId, headword});


            while (cursor.moveToNext()) {

                exist = true;

            }

            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // The timestamp is milliseconds times 1000, so 1,700,000,000,000 ms is stored as
            // 1,700,000,000,000,000.
            long timestamp = System.currentTimeMillis() * 1000;

            if (exist) {

                ContentValues cv = new ContentValues();
                cv.put("timestamp", timestamp);
                writableDatabase.update("history", cv, "id = ? or hwd = ?", new String[]{entryId, headword});

            } else {

                boolean freqActions = false;
                // A head word counts as frequent when any matching row has a non-empty freq_s,
                // freq_w or level.
                Cursor frequencyCursor = readableDatabase.rawQuery("select * from frequency_acad where hwd = ? AND (freq_s <> '' OR freq_w <> '' OR level <> '')", new String[]{headword});

                if (frequencyCursor.getCount() > 0) {

                    freqActions = true;
                    Log.d("frequency check","freq_actions");

                }

                ContentValues cv = new ContentValues();
                cv.put("id", entryId);
                cv.put("hwd", headword);
                cv.put("pos", "");
                cv.put("timestamp", timestamp);
                cv.put("frequent", freqActions ? "1" : "");
                writableDatabase.insert("history", null, cv);

                // Guarded because the fragment may no longer be attached to an activity when
                // history is saved.
                if (getActivity() != null) {
                    // The device counts as a tablet when its screen size class is large or bigger.
                    int screenLayout = getResources().getConfiguration().screenLayout;
                    boolean isTablet = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
                    if (isTablet) {
                        getParentFragmentManager().findFragmentById(R.id.realtabcontent);
                        Log.d("head word","real tab");
                    }
                }

            }

        }

        //Close the read database connection
        readableDatabase.close();

        //Close the write database connection
        writableDatabase.close();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // The settings item is consumed without any action; all other items go to the default
            // handling.
            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Retrieve pictures based on head word
     *
     * @param headWord head word to look up
     * @return JSON Array representation of SQLite output
     * @throws JSONException
     */
    public String getPicturesJson(String headWord) throws JSONException {

        // Each picture row becomes an object with the id and an asset path under the thumbnail
        // folder; for example, a file name cat.jpg gives a path ending in thumbnail/cat.jpg.
        // Pictures are matched through every core row with that head word.
        SQLiteDatabase mDatabase = DatabaseHelper.getDatabase();

        JSONArray pictures = new JSONArray();

        // With no database or an empty head word, the result is the empty array text "[]".
        if (mDatabase != null && !headWord.equalsIgnoreCase("")) {

            // query for pictures
            Cursor cursor = mDatabase.rawQuery(String.format("select id,filename from pics where id in (select id from core where hwd=?)"), new String[]{headWord});
            while (cursor.moveToNext()) {

                JSONObject pictureItem = new JSONObject();
                pictureItem.put("id", cursor.getString(0));
                String fileName = cursor.getString(1);
                String imagePath = "file:///android_asset/thumbnail/".concat(fileName);
                pictureItem.put("fileName", imagePath);
                pictures.put(pictureItem);

            }

        }

        return pictures.toString();

    }

    /**
     * The text is wrapped in a one-element JSON array so quotes and backslashes are escaped when
     * the array is written into the script call; for example, a"b becomes ["a\"b"].
     */
    public void highlightSelectedString(String textToHighlight) {

        WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(textToHighlight);

        if (webView != null) {

            webView.loadUrl("javascript:getSelectedString(" + jsonArray.toString() + ")");

        }

    }

    /**
     * Opens the section with type 1004 at the given offset, posts a scroll task to the WebView and
     * clears the pending flag.
     */
    public void showEntryAt(int offset) {

        showAdditionalInfoFragment(entryId, offset, 1004);

        WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);
        webView.post(new ScrollToTopRunnable(WordDetailFragment.this, webView));

        pendingAdditionalInfo = false;

    }

    /**
     * Gathers the core XML of every entry that shares the head word of entryId and wraps it in a
     * dict document whose stylesheet instruction names the tablet or phone XSL. XsltTransformer
     * then turns it into page markup with newlines and tabs removed. If the transform throws, the
     * untransformed wrapped XML is returned.
     */
    public String buildDictionaryXml() {

        SQLiteDatabase mDatabase = DatabaseHelper.getDatabase();

        String xmlContent = "";

        if (mDatabase != null) {

            //Properly get the XML content
            String coreQuery = "select core from core where hwd = (select hwd from core where id = ?)";
            Log.d("head word",headWord);

            // query core xml
            Cursor cursor = mDatabase.rawQuery(String.format(coreQuery), new String[]{entryId});
            while (cursor.moveToNext()) {

                // Fragments are joined in the order the query returns them, with nothing between
                // them.
                xmlContent = xmlContent + cursor.getString(0);

            }

        }

        // The core XML is passed as the format argument rather than as part of the pattern, so any
        // percent signs in it are not read as format codes.
        try {

            //Build the XML document
            xmlContent = String.format("<?xml-stylesheet type=\"text/xsl\"" + (DictionaryHelper.isTablet(getActivity()) ? "href=\"masterxsltablet.xsl\"" : "href=\"masterxslphone.xsl\"") + "  ?>" +
                    "<dict>" +
                    "    <dictionary  xmlns:h=\"http://www.w3.org/1999/xhtml\" xmlns:e=\"urn:IDMEE\" xmlns:d=\"urn:LDOCE\" xmlns:p=\"urn:LDOCE\" xmlns=\"urn:LDOCE\" " +
                    "       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "       xsi:schemaLocation=\"urn:DPS2-metadata \">%s</dictionary>" +
                    "</dict>", xmlContent);

            // xslt implementation
            xmlContent = XsltTransformer.transformXml(xmlContent, getActivity());

            //Strip newlines and tabs
            xmlContent = xmlContent.replaceAll("\n", "");
            xmlContent = xmlContent.replaceAll("\t", "");

        } catch (TransformerException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

        //Close the database connection
        mDatabase.close();

        // With no core rows the result is still a transformed document, built around an empty
        // dictionary element.
        return xmlContent;

    }

    public void navigateToHomnum() {

        WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);

        if (webView != null) {

            // homnum is placed between single quotes as a string literal in the page call.
            webView.loadUrl("javascript:navigateToHomnumOrSense('" + homnum + "')");

        }

    }

    /**
     * Finds the side pane by its tag; if it exists, it is removed through runOnUiThread and a
     * scroll-reset task is posted to the WebView. With no pane, nothing happens.
     */
    public void closeAdditionalInfo() {

        AdditionalInfoFragment info = (AdditionalInfoFragment) getParentFragmentManager().findFragmentByTag("AdditionalInfoFragment");

        if (info != null) {

            //Close
            getActivity().runOnUiThread(new RemoveAdditionalInfoTask(WordDetailFragment.this, info));

            //Resets the webview scroll
            WebView webView = (WebView) getActivity().findViewById(R.id.wv_headCell);
            if (webView != null) {

                webView.post(new ResetScrollRunnable(WordDetailFragment.this, webView));

            }

        }

    }

    /**
     * When homnum is empty, headWord is replaced by the head word stored for entryId, from the
     * last matching row; a non-empty homnum keeps the given head word. In both cases homnumFilled
     * is reset.
     */
    void loadWordData() {

        if (homnum.equalsIgnoreCase("")) {
            //Look up the head word for the entry id

            SQLiteDatabase mDatabase = DatabaseHelper.getDatabase();

            Cursor cursor = mDatabase.rawQuery("select hwd from core where id = ?",new String[]{entryId});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    headWord = cursor.getString(0);
                }
            }

            //Close the database connection
            mDatabase.close();

        }

        homnumFilled = false;

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        //Done playing, restore the button state
        Log.v("Completed","Audio played successfully");
        // Only the field is cleared; the page's button is then reset through replayLastAudio.
        this.mediaPlayer = null;
        replayLastAudio();

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        //Error, restore the button state

        replayLastAudio();

        // Returning false makes MediaPlayer call the completion listener too, so after an error
        // the page is notified a second time through onCompletion.
        return false;

    }

    // Web view client to handle the load of url so it opens in java side
    public class DetailWebViewClient extends WebViewClient {

        /**
         * The progress bar is hidden once any page in this WebView finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            try {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            } catch (NullPointerException e) {

                Log.e("DetailPage", "Page didn't load fully and error is" + e.getMessage());

            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Only the default behavior runs when a page starts loading.
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Outside web pages open in the browser, so they never reach this WebView's
            // JavaScript bridge.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Every other link is loaded inside this same WebView, and the progress bar is shown
            // until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;

        }

    }

}
