/*
 * Exposes methods marked @JavascriptInterface so the JavaScript of a dictionary entry page can
 * call back into the app, mostly with JSON strings that each method parses itself. Taps on words,
 * cross-references and thesaurus links are resolved to entry ids through DictionaryHelper and
 * DictionaryDatabase and opened as detail fragments. Sound and extra-info queries go to the SQLite
 * tables and to a media folder under the shared storage obb directory. Audio, dialogs, copying and
 * favorite changes are handed to the WordDetailFragment given at construction. Several methods
 * cast the stored context to SlideMenuSearchAndIndex1 or FragmentActivity, so the bridge only
 * works when built with that activity as its context.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.Activity.DictionaryDatabase;
import com.valnovia.android.ldoce5.Activity.ImagePopupDialog;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Fragment.ImageFragment;
import com.valnovia.android.ldoce5.Fragment.WordDetailFragment;
import com.valnovia.android.ldoce5.R;

import app.model.ExampleSenseItem;
import app.model.WordEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Used for toasts, system services and as the host activity; showInSearchBar, openImage and
     * the tap handlers cast it, so it must be a SlideMenuSearchAndIndex1.
     */
    private Context context;
    /**
     * Receives every call that needs the current entry view: copying, audio, the info dialog,
     * entry scrolling and the favorite listener.
     */
    private WordDetailFragment fragment;
    private Resources resources;

    /**
     * The resources are kept apart from the context because getLocalizedString and the bookmark
     * toast read strings through them.
     */
    public JsBridge(Resources resources, Context context, WordDetailFragment fragment) {
        this.resources = resources;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Resolves a string resource by its name at runtime, in the app's own package; a key with no
     * matching string gives identifier 0, and getString then throws Resources.NotFoundException.
     */
    @JavascriptInterface
    public String getLocalizedString(String key) {
        int resId = this.resources.getIdentifier(key, "string", "com.valnovia.android.ldoce5");
        this.resources.getString(resId);
        return this.resources.getString(resId);
    }

    /**
     * Expects JSON with selectedString and an actionToPerform array, and reads only the array's
     * first element; the value copy, in any letter case, copies the text, and any other action
     * puts it in the search bar. A missing key throws JSONException out of the method.
     */
    @JavascriptInterface
    public void getSelectedWord(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String selectedWord = jsonObject.getString("selectedString");
        JSONArray actionArray = jsonObject.getJSONArray("actionToPerform");
        String action = actionArray.getString(0);
        if (action.equalsIgnoreCase("copy")) {
            copyToClipboard(selectedWord);
        } else {
            showInSearchBar(selectedWord);
        }
    }

    /**
     * Puts the text on the clipboard as a plain text clip, shows a toast, then logs a
     * copy_to_clipboard analytics event.
     */
    private void copyToClipboard(String data) {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Word to Copy", data));
        Toast.makeText(this.context, this.context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        Bundle params = new Bundle();
        params.putString("eventCategory", "copy_to_clipboard");
        params.putString("eventAction", "copytoclipboard_events");
        params.putString("eventLabel", "Copy_contextual_Clicked");
        Analytics.logEvent(params);
    }

    private void showInSearchBar(String selectedWord) {
        // Finds the search fragment in the host activity and, through that fragment's activity,
        // the search_bar view; a missing fragment or view would throw here.
        SearchView mSearchView = (SearchView) ((SlideMenuSearchAndIndex1) this.context).getSupportFragmentManager().findFragmentById(R.id.searchFragement).getActivity().findViewById(R.id.search_bar);
        // Posting queues the query on the view's UI thread, because JavaScript interface calls
        // arrive on a WebView background thread and must not touch views directly.
        mSearchView.post(new SearchQueryTask(this, mSearchView, selectedWord));
    }

    /**
     * Returns the phrasal verb stored in DictionaryDatabase and then clears it, so each stored
     * value is handed to the page only once.
     */
    @JavascriptInterface
    public String PhrasalVerb() {
        if (DictionaryDatabase.lastPhrasalVerb == "") {
            Log.d("db helper jsintrfac", "null");
            return "";
        }
        Log.d("db helper jsintrfac", DictionaryDatabase.lastPhrasalVerb);
        String result = DictionaryDatabase.lastPhrasalVerb;
        DictionaryDatabase.lastPhrasalVerb = "";
        return result;
    }

    /**
     * Reads the headword from the hwd key and lets the fragment copy it; a malformed payload is
     * only printed, and no toast appears.
     */
    @JavascriptInterface
    public void callForCopyToClipboard(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.fragment.copyToClipboard(jsonObject.getString("hwd"), this.context);
            Toast.makeText(this.context, this.context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes text, sensenum and homnum from the payload. A core headword opens through its id,
     * found by headword and homograph number; any other text is treated as an inflected form, and
     * the first inflection match's base headword and id open instead. The tapped homnum and sense
     * are kept in both cases.
     */
    @JavascriptInterface
    public void tappedWord(String data) throws JSONException {
        Log.w("TappedWord", data);
        JSONObject jsondata = new JSONObject(data);
        String hwd = jsondata.getString("text");
        String sense = jsondata.getString("sensenum");
        String homnum = jsondata.getString("homnum");
        Log.d("sense", sense + " homnum" + homnum + " hwd" + hwd);
        if (DictionaryHelper.existsInCore(hwd)) {
            String id = DictionaryHelper.findEntryId(hwd, homnum);
            if (!id.isEmpty()) {
                DictionaryHelper.showDetailFragment((androidx.fragment.app.FragmentActivity) this.context, hwd, id, homnum, sense);
            }
        } else {
            List<WordEntry> idindexList = DictionaryDatabase.searchInflections(hwd);
            // Only the first inflection match is used, and both its id and headword must be
            // non-empty before anything opens.
            if (idindexList.size() > 0) {
                String baseId = idindexList.get(0).getId();
                String baseHwd = idindexList.get(0).getHeadword();
                if (!baseId.isEmpty() && !baseHwd.isEmpty()) {
                    DictionaryHelper.showDetailFragment((androidx.fragment.app.FragmentActivity) this.context, baseHwd, baseId, homnum, sense);
                }
            }
        }
    }

    /**
     * Unlike tappedWord there is no inflection fallback: only a core headword with a resolvable id
     * opens, and it opens through showDetailFragmentWithFlag with flag 0. The payload must also
     * hold an integer cellHeight, or getInt throws.
     */
    @JavascriptInterface
    public void tappedThesref(String data) throws JSONException {
        JSONObject jsondata = new JSONObject(data);
        Log.d("frequency check", "tappedthesref");
        String hwd = jsondata.getString("text");
        String sense = jsondata.getString("sensenum");
        String homnum = jsondata.getString("homnum");
        int cellHeight = jsondata.getInt("cellHeight");
        if (DictionaryHelper.existsInCore(hwd)) {
            String id = DictionaryHelper.findEntryId(hwd, homnum);
            Log.d("js page", "done");
            if (!id.isEmpty()) {
                DictionaryHelper.showDetailFragmentWithFlag((androidx.fragment.app.FragmentActivity) this.context, hwd, id, homnum, sense, 0);
            }
        }
    }

    /**
     * An inflection lookup runs here only when the text is a core headword whose homograph number
     * resolves to no id; text that is not a core headword opens nothing.
     */
    @JavascriptInterface
    public void tappedCrossrefto(String data) throws JSONException {
        Log.w("Crossrefto", data);
        JSONObject jsondata = new JSONObject(data);
        String hwd = jsondata.getString("text");
        String sense = jsondata.getString("sensenum");
        String homnum = jsondata.getString("homnum");
        if (DictionaryHelper.existsInCore(hwd)) {
            String id = DictionaryHelper.findEntryId(hwd, homnum);
            Log.d("frequency check", "hwdavail");
            if (!id.isEmpty()) {
                DictionaryHelper.showDetailFragment((androidx.fragment.app.FragmentActivity) this.context, hwd, id, homnum, sense);
                // The return keeps the inflection fallback from running once the direct entry has
                // opened.
                return;
            }
            List<WordEntry> idindexList = DictionaryDatabase.searchInflections(hwd);
            Log.d("frequency check", "hwdavailinflect");
            if (idindexList.size() > 0) {
                String baseId = idindexList.get(0).getId();
                String baseHwd = idindexList.get(0).getHeadword();
                if (!baseId.isEmpty() && !baseHwd.isEmpty()) {
                    DictionaryHelper.showDetailFragment((androidx.fragment.app.FragmentActivity) this.context, baseHwd, baseId, homnum, sense);
                }
            }
        }
    }

    /**
     * Called by the page when the frequency button is tapped; only logs an analytics event.
     */
    @JavascriptInterface
    public void callForAnalyticsTracking() {
        Log.d("frequency check es", "freq_actions");
        Bundle params = new Bundle();
        params.putString("eventCategory", "freq_button_action");
        params.putString("eventAction", "freq_button_clicked");
        params.putString("eventLabel", "frequencyButtonTapped");
        Analytics.logEvent(params);
    }

    /**
     * Looks up the id in the ussound table and checks whether each returned filename exists in the
     * ldoce6_hwd_us folder under the media directory. An empty id or a null database gives false
     * without a query.
     */
    @JavascriptInterface
    public boolean isUSSoundAvailable(String file) {
        boolean isAudioAvailable = false;
        System.out.println("US Audio ID  is:" + file);
        if (!file.isEmpty()) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (!(db == null || file.equalsIgnoreCase(""))) {
                // String.format with no arguments leaves the query unchanged; the id is bound as a
                // parameter, not pasted into the SQL.
                Cursor cursor = db.rawQuery(String.format("select * from ussound where id=?", new Object[0]), new String[]{file});
                // Each row overwrites the flag, so with several rows only the last one decides the
                // result, and a row with a null filename sets it back to false.
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(cursor.getColumnIndex("filename"));
                    if (fileName == null) {
                        isAudioAvailable = false;
                        continue;
                    }
                    isAudioAvailable = new File(File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228" + File.separator + "ldoce6_hwd_us" + File.separator + fileName).exists();
                }
                cursor.close();
                db.close();
            }
        }
        return isAudioAvailable;
    }

    /**
     * Same lookup as isUSSoundAvailable, but against the uksound table and the ldoce6_hwd_gb
     * folder.
     */
    @JavascriptInterface
    public boolean isUKSoundAvailable(String file) {
        boolean isAudioAvailable = false;
        System.out.println("UK Audio ID  is:" + file);
        if (!file.isEmpty()) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (!(db == null || file.equalsIgnoreCase(""))) {
                Cursor cursor = db.rawQuery(String.format("select * from uksound where id=?", new Object[0]), new String[]{file});
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(cursor.getColumnIndex("filename"));
                    if (fileName == null) {
                        isAudioAvailable = false;
                        continue;
                    }
                    isAudioAvailable = new File(File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228" + File.separator + "ldoce6_hwd_gb" + File.separator + fileName).exists();
                }
                cursor.close();
                db.close();
            }
        }
        return isAudioAvailable;
    }

    /**
     * Checks etymology, verbtables, collocations and thesaurus in that order and returns true at
     * the first table holding a row with this id. It returns false for an empty id, a null
     * database or no match.
     */
    @JavascriptInterface
    public boolean isAdditionalInfoAvailable(String articleId) {
        if (!articleId.isEmpty()) {
            System.out.println("Selected id is:" + articleId);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (!(db == null || articleId.equalsIgnoreCase(""))) {
                if (db.rawQuery(String.format("select * from etymology where id=?", new Object[0]), new String[]{articleId}).moveToNext()) {
                    return true;
                } else if (db.rawQuery(String.format("select * from verbtables  where id=?", new Object[0]), new String[]{articleId}).moveToNext()) {
                    return true;
                } else if (db.rawQuery(String.format("select * from collocations where id=?", new Object[0]), new String[]{articleId}).moveToNext()) {
                    return true;
                } else if (db.rawQuery(String.format("select * from thesaurus where id=?", new Object[0]), new String[]{articleId}).moveToNext()) {
                    return true;
                }
                db.close();
            }
        }
        return false;
    }

    /**
     * Reports whether the extracted media directory exists; the sound and image methods depend on
     * this same path.
     */
    @JavascriptInterface
    public boolean isExtractedFilesAvailable() {
        return new File(new StringBuilder().append(File.separator).append("sdcard").append(File.separator).append("Android").append(File.separator).append("obb").append(File.separator).append(".media_files_228").toString()).exists();
    }

    /**
     * Needs non-empty id and fileName values. Tablets show the image in an ImagePopupDialog. Other
     * devices replace the indexResultfragment container with an ImageFragment, and either way a
     * missing media directory only shows a toast.
     */
    @JavascriptInterface
    public void openImage(String details) {
        try {
            JSONObject imageData = new JSONObject(details);
            String id = imageData.getString("id");
            String fileName = imageData.getString("fileName");
            if (!id.equalsIgnoreCase("") && !fileName.equalsIgnoreCase("")) {
                if (DictionaryHelper.isTablet(this.context)) {
                    if (new File(new StringBuilder().append(File.separator).append("sdcard").append(File.separator).append("Android").append(File.separator).append("obb").append(File.separator).append(".media_files_228").toString()).exists()) {
                        ImagePopupDialog imageDialog = new ImagePopupDialog(this.context);
                        imageDialog.imageName = fileName;
                        imageDialog.show();
                        return;
                    }
                    Toast.makeText(this.context, R.string.unable_to_locate_media_files, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    FragmentTransaction fragmentTransaction = ((SlideMenuSearchAndIndex1) this.context).getSupportFragmentManager().beginTransaction();
                    if (new File(new StringBuilder().append(File.separator).append("sdcard").append(File.separator).append("Android").append(File.separator).append("obb").append(File.separator).append(".media_files_228").toString()).exists()) {
                        ImageFragment fragment = new ImageFragment();
                        fragment.fileName = fileName;
                        fragment.mediaId = id;
                        fragmentTransaction.replace(R.id.indexResultfragment, fragment);
                        // Adding the transaction to the back stack lets Back return from the image
                        // to the entry.
                        fragmentTransaction.addToBackStack("ImageFragment");
                        fragmentTransaction.commit();
                        return;
                    }
                    Toast.makeText(this.context, R.string.unable_to_locate_media_files, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void phrasalVerbScroll(String data) throws JSONException {
        new JSONObject(data).getString("text");
    }

    /**
     * Checks connectivity before playback: the active network counts if connected or connecting,
     * and any network in the CONNECTED state also counts.
     */
    @JavascriptInterface
    public void exSound(String audioFile) {
        try {
            JSONObject jsondata = new JSONObject(audioFile);
            String id = jsondata.getString("id");
            String buttonChoose = jsondata.getString("buttonChoose");
            System.out.println("Pressed Button is:" + buttonChoose);
            NetworkInfo activeNetwork = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean networkConnectivity = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
                if (netInfo != null) {
                    // This loop can only switch the flag on, so one connected network is enough
                    // even when the active network reports none.
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            networkConnectivity = true;
                        }
                    }
                }
            }
            // With a connection the fragment plays the audio. Without one a toast is shown, and
            // the fragment is given the same id and button through notifyWebViewButton.
            if (networkConnectivity) {
                this.fragment.playAudio(id, buttonChoose, this.context);
                return;
            }
            Toast.makeText(this.context, R.string.sorry_audio_is_not_available, Toast.LENGTH_SHORT).show();
            this.fragment.notifyWebViewButton(id, buttonChoose);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the entry id and the integer headCellHeight from the payload to the fragment's
     * additional info dialog.
     */
    @JavascriptInterface
    public void infoButtonTapped(String data) throws JSONException {
        JSONObject jsondata = new JSONObject(data);
        String id = jsondata.getString("id");
        int headCellHeight = jsondata.getInt("headCellHeight");
        this.fragment.showAdditionalInfoDialog(id, headCellHeight);
    }

    @JavascriptInterface
    public boolean isWordFavorite(String id) {
        return DictionaryHelper.isFavorite(id);
    }

    /**
     * Returns false when the payload cannot be parsed. Otherwise removes the id if it is already a
     * favorite, and the result is the negation of removeFavorites' return value. If it is not a
     * favorite it is inserted from the whole JSON object, and the result is the insert's outcome.
     */
    @JavascriptInterface
    public boolean toggleFavorite(String data) {
        boolean result;
        try {
            JSONObject wordObj = new JSONObject(data);
            result = false;
            // Only the string 1, in any letter case, marks the word as frequent; any other value
            // gives false.
            if (wordObj.getString("frequent").equalsIgnoreCase("1")) {
                result = true;
            }
            boolean frequent = result;
            // The item records the current date formatted as two-digit day, two-digit month and
            // four-digit year in the default locale.
            String formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            ExampleSenseItem fav = new ExampleSenseItem(wordObj.getString("hwd"), wordObj.getString("id"), wordObj.getString("homnum"), frequent, formattedDate);
            String idToCheck = wordObj.getString("id");
            String hwd = wordObj.getString("hwd");
            if (DictionaryHelper.isFavorite(idToCheck)) {
                Bundle params = new Bundle();
                params.putString("eventCategory", "bookmark_page_actions");
                params.putString("eventAction", "bookmark_word_un-favorited");
                params.putString("eventLabel", hwd);
                Analytics.logEvent(params);
                result = !DictionaryHelper.removeFavorites(new String[]{idToCheck});
            } else {
                result = DictionaryHelper.insertFavoriteFromJson(wordObj);
                if (result) {
                    Bundle params2 = new Bundle();
                    params2.putString("eventCategory", "bookmark_page_actions");
                    params2.putString("eventAction", "bookmark_word_favorited");
                    params2.putString("eventLabel", hwd);
                    Analytics.logEvent(params2);
                    // Only a successful insert shows the added to bookmarks toast and logs the
                    // favorited event; the removal branch logs its event before trying the
                    // removal.
                    Toast.makeText(this.context, this.resources.getString(R.string.the_word_has_been_added_to_bookmarks), Toast.LENGTH_SHORT).show();
                    SlideMenuSearchAndIndex1 activity = (SlideMenuSearchAndIndex1) this.context;
                }
            }
            // The fragment's listener is told of the change after either branch with the same
            // result that is returned, but not when JSON parsing fails.
            this.fragment.listener.onDetailItemChanged(fav, result);
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike exSound there is no network check: an empty id goes to notifyWebViewButton and any
     * other id goes straight to playAudio, and any exception is logged instead of propagated.
     */
    @JavascriptInterface
    public void checkUsUkExampleSoundButton(String audioFile) {
        try {
            JSONObject jsondata = new JSONObject(audioFile);
            String id = jsondata.getString("id");
            String buttonChoose = jsondata.getString("buttonChoose");
            System.out.println("Pressed Button is:" + buttonChoose);
            try {
                if (id.equals("")) {
                    Log.d("frequency check", "web");
                    this.fragment.notifyWebViewButton(id, buttonChoose);
                } else {
                    this.fragment.playAudio(id, buttonChoose, this.context);
                }
            } catch (Exception e) {
                Log.e("Js", e.getMessage());
            }
        } catch (JSONException e2) {
            Log.e("checkukus", e2.getMessage());
        }
    }

    @JavascriptInterface
    public void setHeadcellHeight(String data) throws JSONException {
        // headHeight arrives as a string and is parsed as a float; a non-numeric value throws
        // NumberFormatException.
        float headHeight = Float.parseFloat(new JSONObject(data).getString("headHeight"));
        System.out.println("Calculated Height is:" + headHeight);
        Log.w("LDOCE HEADCELL HEIGHT:", String.valueOf(headHeight));
        // The int cast truncates toward zero before Math.floor runs, so 12.7 becomes 12 and -3.5
        // becomes -3.
        int entryIndex = (int) Math.floor((int) headHeight);
        this.fragment.entryIndex = entryIndex;
        // Both fields are set before showEntryAt is called, so the fragment holds the new index
        // and the loading flag by the time it scrolls.
        this.fragment.loadingFlag = true;
        this.fragment.showEntryAt(entryIndex);
    }
}
