/*
 * Gives JavaScript in a WebView page a set of Java methods to call through @JavascriptInterface.
 * Most methods take a JSON string and turn taps on words, cross-references, images, sound, copy
 * and favorite buttons into UI actions. Navigation-type requests are wrapped in WordEntry values
 * tagged with a type code and passed to scheduleAction, which keeps only the latest pending
 * runnable on the handler and runs it through runAction. Query methods answer the page
 * synchronously by opening the database or checking files; these cover additional info, US and UK
 * sound files, the media folder and favorites. Shared state is pendingAction, pendingRunnable and
 * the WordDetailFragment whose fields and methods most actions use.
 */
package com.valnovia.android.ldoce5.Util;

import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.Activity.ImagePopupDialog;
import app.dbsetup.WordLookup;
import app.dictionary.ui.DataPaths;
import app.dictionary.ui.ImageFragment;
import app.dictionary.ui.WordDetailFragment;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.WordEntry;

import app.model.ExampleSenseItem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridge {

    private Resources resources;
    private Context context;

    /**
     * Holds the last action built by a JavaScript call and is overwritten on each new one; what
     * runs is the action captured by the scheduled runnable.
     */
    WordEntry pendingAction;
    /**
     * Type codes stored in WordEntry.id and matched in runAction's switch, so each must stay
     * distinct; typeDictionary and typeHeadword both open the detail view, the second also passing
     * the frequent value.
     */
    private final int typeDictionary = 1;
    private final int typeHeadword = 2;
    private final int typeCopy = 3;
    private final int typeImage = 4;
    private final int typeHeadcell = 5;

    private Handler handler = new Handler();
    /**
     * The runnable last posted by scheduleAction, kept so that the next call can cancel it if it
     * has not run yet.
     */
    private Runnable pendingRunnable = null;
    /**
     * The fragment showing the entry page. The bridge writes its offsetDp and pendingLoad fields
     * and calls its copy, sound, thesaurus, dialog and listener members.
     */
    private WordDetailFragment viewState;

    /**
     * The context must be a SlideMenuSearchAndIndex1, since several methods cast it to that
     * activity or to FragmentActivity; any other context type fails with ClassCastException at
     * that point.
     */
    public JavascriptBridge (Resources rs, Context ctx, WordDetailFragment vs) {
        resources = rs;
        context = ctx;
        viewState = vs;
    }

    /**
     * Used for text selected in the page. Unlike the typeCopy path, which hands the headword to
     * viewState, this writes the clip itself, shows the toast and logs a copy_to_clipboard
     * analytics event.
     */
    private void copyToClipboard(String word) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Word to Copy", word);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(StringIds.copiedToClipboard), Toast.LENGTH_SHORT).show();
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("eventCategory", "copy_to_clipboard");
        analyticsBundle.putString("eventAction", "copytoclipboard_events");
        analyticsBundle.putString("eventLabel", "Copy_contextual_Clicked");
        Analytics.logEvent(analyticsBundle);
    }

    // Cancels any pending action and posts the new one
    private void scheduleAction(WordEntry action) {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // Each call builds a new runnable around its own action. If two taps arrive before the
        // looper runs the first, removeCallbacks drops the first and only the second opens.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                runAction(action);
            }
        };
        handler.post(pendingRunnable);

    }

    private void showImageFragment(String wordId, String fileName) {
        // Shows the image fragment in the container
        FragmentTransaction ft = ((SlideMenuSearchAndIndex1) context).getSupportFragmentManager().beginTransaction();
        ImageFragment imageFragment = ImageFragment.newInstance(wordId, fileName);
        // Replaces whatever is in the main container; the back-stack entry lets the back button
        // return to the previous page.
        ft.replace(DrawableIds.mainContainer, imageFragment);
        ft.addToBackStack("ImageFragment");
        ft.commit();
    }

    /**
     * A null action, or an id that matches no type code, does nothing. For typeImage, the entry's
     * homnum and pos fields are passed to showImageFragment as the word id and file name.
     */
    private void runAction(WordEntry action) {
        if (action != null) {
            switch (action.id) {
                case typeDictionary:
                    DictionaryHelper.showDetailFragment((FragmentActivity)context, action.hwd, action.homnum, action.entryDate, action.notificationDate);
                    break;

                case typeHeadword:
                    DictionaryHelper.showDetailFragmentWithFlag((FragmentActivity)context, action.hwd, action.homnum, action.entryDate, action.notificationDate, action.frequent);
                    break;

                case typeCopy:
                    viewState.copyHeadword(action.hwd, context);
                    Toast.makeText(context, context.getString(StringIds.copiedToClipboard), Toast.LENGTH_SHORT).show();
                    break;

                case typeImage:
                    showImageFragment(action.homnum, action.pos);
                    break;

                case typeHeadcell:
                    viewState.showThesaurus(action.frequent);

                    break;

            }
        }
    }

    @JavascriptInterface
    public void callForCopyToClipboard(String passedValue) {
        try {
            // A missing hwd key throws JSONException, which is caught and printed, so nothing is
            // scheduled.
            JSONObject jsonObject = new JSONObject(passedValue);
            String hwd = jsonObject.getString("hwd");
            pendingAction = new WordEntry(typeCopy, hwd);
            scheduleAction(pendingAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setHeadcellHeight(String passedValue) throws JSONException {
        JSONObject json = new JSONObject(passedValue);
        // headHeight arrives as a string and is parsed as a float; a non-numeric value throws
        // NumberFormatException out of this method.
        float calculatedHeight = Float.parseFloat(json.getString("headHeight"));
        System.out.println("Calculated Height is:" +calculatedHeight);
        Log.w("LDOCE HEADCELL HEIGHT:", String.valueOf(calculatedHeight));
        // The int cast truncates before floor, so 123.7 becomes 123. That value is stored as the
        // fragment's offsetDp, and pendingLoad is set before the headcell action is scheduled.
        double flooredHeight = Math.floor((int)calculatedHeight);
        viewState.offsetDp = (int)flooredHeight;
        viewState.pendingLoad = true;
        pendingAction = new WordEntry(typeHeadcell, viewState.offsetDp);
        scheduleAction(pendingAction);
    }

    @JavascriptInterface
    public String PhrasalVerb() {
        // Hands the stored phrase to the page once: when one is set, it is returned and the shared
        // field is reset to empty, so a repeat call returns the empty string.
        String phrase = "";
        if (WordLookup.lastPhrasalVerb  == "") {
            Log.d("db helper jsintrfac", "null");
        } else {
            Log.d("db helper jsintrfac", WordLookup.lastPhrasalVerb);
            phrase = WordLookup.lastPhrasalVerb;
            WordLookup.lastPhrasalVerb = "";
        }
        return phrase;
    }

    @JavascriptInterface
    public void phrasalVerbScroll(String passedValue) throws JSONException {
        JSONObject jsonObject = new JSONObject(passedValue);
        String text = jsonObject.getString("text");
    }

    @JavascriptInterface
    public void callForAnalyticsTracking() {
        Log.d("frequency check es", "freq_actions");
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("eventCategory", "freq_button_action");
        analyticsBundle.putString("eventAction", "freq_button_clicked");
        analyticsBundle.putString("eventLabel", "frequencyButtonTapped");
        Analytics.logEvent(analyticsBundle);
    }

    @JavascriptInterface
    public void getSelectedWord(String passedValue) throws JSONException {

        JSONObject json = new JSONObject(passedValue);
        String selectedString = json.getString("selectedString");
        JSONArray jArray = json.getJSONArray("actionToPerform");
        // Only the first entry of actionToPerform is used. "copy" in any letter case copies
        // selectedString, and any other value puts the string into the search box. An empty array
        // makes getString(0) throw JSONException.
        String actionToPerfom = jArray.getString(0);

        if (actionToPerfom.equalsIgnoreCase("copy"))
        {
            copyToClipboard(selectedString);          // Copy selected string:
        }
        else
        {
            setSearchQuery(selectedString);     // OR Search Selected Word:
        }

    }
    @JavascriptInterface
    public void infoButtonTapped(String passedValue) throws JSONException {
        JSONObject json = new JSONObject(passedValue);
        String wordid = json.getString("id");
        // getInt throws JSONException if headCellHeight is missing or not numeric, before anything
        // is posted.
        int heightInDp = json.getInt("headCellHeight");
        // The dialog is built and shown on the main thread, like the other page actions.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewState.showAdditionalInfoDialog(wordid, heightInDp);
            }
        });
    }

    @JavascriptInterface
    public String getLocalizedString(String key) {
        // returns a translated string for use on the JS side
        int id = resources.getIdentifier(key, "string", "com.valnovia.android.ldoce5");
        return resources.getString(id);
    }

    @JavascriptInterface
    public void checkUsUkExampleSoundButton(String passedValue) {
        try {

            JSONObject jsonObject = new JSONObject(passedValue);
            String id = jsonObject.getString("id");
            String buttonChoose = jsonObject.getString("buttonChoose");
            System.out.println("Pressed Button is:" +buttonChoose);
            // A non-empty id plays the chosen sound. An empty id only resets the button named by
            // buttonChoose; unlike exSound, there is no network check here.
            if (!id.equals("")) {
                Log.d("play sound in javasc", id+"-bu-"+buttonChoose);
                viewState.playSound(id, buttonChoose, context);
            }
            else {
                Log.d("frequency check", "web");
                viewState.restoreSoundButtonState(id, buttonChoose);
            }

        } catch (JSONException e) {
            Log.e("checkukus", e.getMessage());
        }
    }

    @JavascriptInterface
    public void exSound(String passedValue) {
        try {

            JSONObject jsonObject = new JSONObject(passedValue);
            String id = jsonObject.getString("id");
            String buttonChoose = jsonObject.getString("buttonChoose");
            System.out.println("Pressed Button is:" +buttonChoose);
            // Checks the active network and then all networks for a connection
            boolean isConnected = false;
            ConnectivityManager  cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting also passes this first check.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }

            cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; ++i) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            isConnected = true;
                        }
                    }
                }
            }
            // Without a connection, a toast is shown and restoreSoundButtonState is called for the
            // same id and button instead of playback.
            if (isConnected) {
                viewState.playSound(id, buttonChoose,context);
            }
            else {
                Toast.makeText(context, StringIds.noInternetConnection,Toast.LENGTH_SHORT).show();
                viewState.restoreSoundButtonState(id, buttonChoose);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openImage(String passedValue) {
        try {

            JSONObject jsonObject = new JSONObject(passedValue);
            String id = jsonObject.getString("id");
            String fileName = jsonObject.getString("fileName");

            // If either value is empty there is nothing to show, so the call returns without a
            // toast.
            if (id.equalsIgnoreCase("") || fileName.equalsIgnoreCase(""))
                return;

            // Both branches first require the media folder to exist. Tablets open ImagePopupDialog
            // directly with the file name, while other devices schedule a typeImage action that
            // replaces the main container with ImageFragment.
            if (DictionaryHelper.isTablet(context)) {

                File file = new File(DataPaths.INSTANCE.getMediaFilesPath());
                if (file.exists() == false) {

                    Toast.makeText(context, StringIds.mediaFilesMissing,Toast.LENGTH_SHORT).show();
                }
                else {
                    ImagePopupDialog previewDialog = new ImagePopupDialog(context);
                    previewDialog.imageName = fileName;
                    previewDialog.show();
                }
            }
            else {

                File file = new File(DataPaths.INSTANCE.getMediaFilesPath());
                if (file.exists() == false) {

                    Toast.makeText(context, StringIds.mediaFilesMissing,Toast.LENGTH_SHORT).show();
                }
                else {
                    pendingAction = new WordEntry(typeImage, id, fileName);
                    scheduleAction(pendingAction);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void tappedWord(String passedValue) throws JSONException {
        Log.w("TappedWord", passedValue);
        JSONObject jsonObject = new JSONObject(passedValue);
        String text = jsonObject.getString("text");
        String sensenum = jsonObject.getString("sensenum");
        String homnum = jsonObject.getString("homnum");
        Log.d("sense",sensenum+ " homnum"+homnum+ " hwd"+text);
        // A word with a core entry is resolved by its text and homnum. Any other word is treated
        // as an inflected form, and the first inflection match's headword and id are opened,
        // keeping the tapped homnum and sense number. An empty id or no match opens nothing.
        if (DictionaryHelper.existsInCore(text)) {
            String wordId = DictionaryHelper.findEntryId(text, homnum);
            if (wordId.isEmpty() == false) {
                pendingAction = new WordEntry(typeDictionary, text, wordId, homnum, sensenum);
                scheduleAction(pendingAction);
            }

        }
        else {

            List<app.model.WordEntry> inflections = WordLookup.searchInflections(text);
            // Value Available
            if (inflections.size() > 0) {
                String baseId =inflections.get(0).getId();
                String baseHwd =inflections.get(0).getHwd();
                if (!baseId.isEmpty() && !baseHwd.isEmpty()) {
                    pendingAction = new WordEntry(typeDictionary, baseHwd, baseId, homnum, sensenum);
                    scheduleAction(pendingAction);

                }

            }
        }
    }

    @JavascriptInterface
    public void tappedCrossrefto(String passedValue) throws JSONException {
        Log.w("Crossrefto", passedValue);
        JSONObject jsonObject = new JSONObject(passedValue);
        String text = jsonObject.getString("text");
        String sensenum = jsonObject.getString("sensenum");
        String homnum = jsonObject.getString("homnum");
        // Unlike tappedWord, the inflection lookup here runs only when the text has a core entry
        // but findEntryId returns an empty id. Text with no core entry opens nothing.
        if (DictionaryHelper.existsInCore(text)) {
            String wordId = DictionaryHelper.findEntryId(text, homnum);
            Log.d("frequency check", "hwdavail");
            if (wordId.isEmpty() == false) {
                pendingAction = new WordEntry(typeDictionary, text, wordId, homnum, sensenum);
                scheduleAction(pendingAction);

            }
            else {

                List<app.model.WordEntry> inflections = WordLookup.searchInflections(text);
                Log.d("frequency check", "hwdavailinflect");
                // Value Available
                if (inflections.size() > 0) {
                    String baseId = inflections.get(0).getId();
                    String baseHwd = inflections.get(0).getHwd();
                    if (!baseId.isEmpty() && !baseHwd.isEmpty()) {
                        pendingAction = new WordEntry(typeDictionary, baseHwd, baseId, homnum, sensenum);
                        scheduleAction(pendingAction);
                    }

                }
            }

        }
    }

    @JavascriptInterface
    public void tappedThesref(String passedValue) throws JSONException {
        JSONObject jsonObject = new JSONObject(passedValue);
        Log.d("frequency check", "tappedthesref");
        String text = jsonObject.getString("text");

        String sensenum = jsonObject.getString("sensenum");
        String homnum = jsonObject.getString("homnum");
        int viewNumber = jsonObject.getInt("cellHeight");
        // Only exact core headwords are followed, with no inflection fallback; the action is
        // typeHeadword with a frequent value of 0.
        if (DictionaryHelper.existsInCore(text)) {
            String wordId = DictionaryHelper.findEntryId(text, homnum);
            Log.d("js page", "done");
            if (wordId.isEmpty() == false) {
                pendingAction = new WordEntry(typeHeadword, text, wordId, homnum, sensenum, 0);
                scheduleAction(pendingAction);
            }
        }
    }



    @JavascriptInterface
    public boolean isAdditionalInfoAvailable(String wordid) {

        // An empty id returns false without opening the database.
        if (wordid.isEmpty() == true)
            return false;

        System.out.println("Selected id is:"+wordid);
        SQLiteDatabase db = null;
        db = DatabaseHelper.openDatabase();

        // Tables are checked in the order etymology, verbtables, collocations, thesaurus. The
        // first table with any row for the id returns true, after closing its cursor and the
        // database, so a word with only a thesaurus row runs all four queries. A null database
        // gives false.
        if (db != null && wordid.equalsIgnoreCase("") == false) {
            String sql = String.format("select * FROM " + "etymology" + " WHERE id=?");
            Cursor cursor = db.rawQuery(sql, new String[]{wordid});
            while (cursor.moveToNext()) {
                // Found Etymology
                cursor.close();
                db.close();
                return true;
            }
            cursor.close();
            String sql2 = String.format("select * FROM " + "verbtables" + " WHERE id=?");
            Cursor cursor2 = db.rawQuery(sql2, new String[]{wordid});
            while (cursor2.moveToNext()) {
                // Found Verbtables
                cursor2.close();
                db.close();
                return true;
            }
            cursor2.close();
            String sql3 = String.format("select * FROM " + "collocations" + " WHERE id=?");
            Cursor cursor3 = db.rawQuery(sql3, new String[]{wordid});
            while (cursor3.moveToNext()) {
                // Found Collocation
                cursor3.close();
                db.close();
                return true;
            }
            cursor3.close();
            String sql4 = String.format("select * FROM " + "thesaurus" + " WHERE id=?");
            Cursor cursor4 = db.rawQuery(sql4, new String[]{wordid});
            while (cursor4.moveToNext()) {
                // Found Thesaurus
                cursor4.close();
                db.close();
                return true;
            }
            cursor4.close();

        }

        if (db != null)
            db.close();

        return false;
    }

    @JavascriptInterface
    public boolean isExtractedFilesAvailable() {

        // True only when the media path exists on disk; its contents are not checked.
        File file = new File(DataPaths.INSTANCE.getMediaFilesPath());
        if (file.exists() == true) {

            return true;
        }

        return false;
    }


    @JavascriptInterface
    public boolean isUSSoundAvailable(String id) {

        System.out.println("US Audio ID  is:"+id);
        Log.d("us audio", id);
        boolean isUsAudioAvailable = false;
        if (id.isEmpty() == true)
            return isUsAudioAvailable;

        SQLiteDatabase db = null;
        db = DatabaseHelper.openDatabase();

        if (db != null && id.equalsIgnoreCase("") == false) {
            String sql = String.format("select * FROM " + "ussound" + " WHERE id=?");
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            // Each matching row overwrites the flag, so the last row decides. For example, a row
            // whose file exists followed by a row whose file is missing gives false. A null
            // filename also sets false, and no rows at all leaves false.
            while (cursor.moveToNext()) {
                // Found USSound
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                if (fileName == null) {
                    isUsAudioAvailable = false;
                    continue;
                }
                // The path joins the media folder, the US headword sound folder name from
                // DataPaths, and the stored file name.
                String filePath = DataPaths.INSTANCE.getMediaFilesPath() + File.separator + DataPaths.INSTANCE.getHwdUsDbName() + File.separator + fileName;
                File file = new File(filePath);
                if (file.exists() == true)
                    isUsAudioAvailable = true;
                else
                    isUsAudioAvailable = false;

            }
            cursor.close();
        }

        if (db != null)
            db.close();

        return isUsAudioAvailable;
    }

    @JavascriptInterface
    public boolean isUKSoundAvailable(String id) {
        System.out.println("UK Audio ID  is:"+id);
        boolean isUkAudioAvailable = false;
        if (id.isEmpty() == true)
            return isUkAudioAvailable;

        SQLiteDatabase db = null;
        db = DatabaseHelper.openDatabase();

        if (db != null && id.equalsIgnoreCase("") == false) {
            String sql = String.format("select * FROM " + "uksound" + " WHERE id=?");
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            // The rules are the same as in isUSSoundAvailable, but this reads the uksound table
            // and the GB folder name from DataPaths.
            while (cursor.moveToNext()) {
                // Found UKSound
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                if (fileName == null) {
                    isUkAudioAvailable = false;
                    continue;
                }
                String filePath = DataPaths.INSTANCE.getMediaFilesPath() + File.separator + DataPaths.INSTANCE.getHwdGbDbName() + File.separator + fileName;
                File file = new File(filePath);
                if (file.exists() == true)
                    isUkAudioAvailable = true;
                else
                    isUkAudioAvailable = false;

            }
            cursor.close();
        }

        if (db != null)
            db.close();

        return isUkAudioAvailable;
    }

    @JavascriptInterface
    public boolean isWordFavorite(String wordId) {
        return DictionaryHelper.isFavorite(wordId);
    }

    @JavascriptInterface
    public boolean toggleFavorite(String passedValue) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(passedValue);
            String frequent = jsonObject.getString("frequent");
            boolean isFrequent = false;
            // Only the string "1" marks the entry as frequent; any other value, including "true",
            // gives false.
            if (frequent.equalsIgnoreCase("1")) {
                isFrequent =true;

            }
            // Today's date in dd/MM/yyyy with the default locale, stored in the ExampleSenseItem
            // that goes to the listener.
            String recentAccessDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            ExampleSenseItem wordEntry =new ExampleSenseItem(jsonObject.getString("hwd"), jsonObject.getString("id"), jsonObject.getString("homnum"), isFrequent, recentAccessDate);
            String id = jsonObject.getString("id");
            String hwd = jsonObject.getString("hwd");
            if (DictionaryHelper.isFavorite(id)) {
                // Remove from list
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("eventCategory", "bookmark_page_actions");
                analyticsBundle.putString("eventAction", "bookmark_word_un-favorited");
                analyticsBundle.putString("eventLabel", hwd);
                Analytics.logEvent(analyticsBundle);
                // The result is the inverse of what removeFavorites returns, so true here needs
                // removeFavorites to return false.
                result = DictionaryHelper.removeFavorites(new String[]{id}) == false ? true : false;
            } else {
                // Add to list
                result = DictionaryHelper.insertFavoriteFromJson(jsonObject);
                if (result == true) {
                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("eventCategory", "bookmark_page_actions");
                    analyticsBundle.putString("eventAction", "bookmark_word_favorited");
                    analyticsBundle.putString("eventLabel", hwd);
                    Analytics.logEvent(analyticsBundle);
                    Toast.makeText(context, resources.getString(StringIds.addedToFavorites), Toast.LENGTH_SHORT).show();
                    SlideMenuSearchAndIndex1 activity = (SlideMenuSearchAndIndex1)context;
                }
            }

            // Reached from both branches with the same entry and result, so the listener also
            // hears of removals and failed adds. A JSONException earlier skips this call, and
            // false is returned.
            viewState.listener.onInfoSelected(wordEntry, result);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void setSearchQuery(String word) {

        // Finds the search view through the search fragment's activity; the lookup runs on the
        // calling thread.
        final SearchView searchView =(SearchView)((SlideMenuSearchAndIndex1)context).getSupportFragmentManager().findFragmentById(DrawableIds.searchFragment).getActivity().findViewById(DrawableIds.searchView);
        // Posting to the view runs the update on its UI thread. setQuery with true also submits
        // the query, and setIconified(false) expands the view.
        searchView.post(new Runnable() {
            @Override
            public void run() {
                searchView.setQuery(word, true);
                searchView.setIconified(false);
            }
        });


    }

}
