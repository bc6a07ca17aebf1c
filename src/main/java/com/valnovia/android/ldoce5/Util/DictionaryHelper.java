/*
 * Gathers helpers for the dictionary screens: lookups against the Core and LOOKUP tables, reads
 * and writes on the favorites table, and placing a WordDetailFragment in the tablet or phone
 * container. The two show methods consult getFragmentFlag and isTablet before replacing the
 * container's fragment. syncFavorites parses bookmarks held in AppPreferences, hands their
 * headwords to copyLookupToFavorites, then marks the import done.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dbsetup.DatabaseHelper;
import app.dictionary.ui.WordDetailFragment;
import app.resources.ArrayIds;
import app.resources.DrawableIds;
import app.state.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DictionaryHelper {

    /**
     * Reads the fragment in the container used for this device type. Only a WordDetailFragment can
     * give false, through its historyRecorded field; any other fragment or an empty container
     * gives true.
     */
    public static Boolean getFragmentFlag(FragmentActivity activity) {
        Fragment fragment = null;
        if (isTablet(activity)) {
            fragment = activity.getSupportFragmentManager().findFragmentById(DrawableIds.tabletContainer);
        } else {
            fragment = activity.getSupportFragmentManager().findFragmentById(DrawableIds.phoneContainer);
        }
        if (fragment instanceof WordDetailFragment) {
            return ((WordDetailFragment) fragment).historyRecorded;
        }

        return true;
    }

    /**
     * True when the Core table has at least one row with this headword; a null handle or any
     * exception, which is logged, yields false.
     */
    public static boolean existsInCore(String hwd) {
        boolean found = false;
        SQLiteDatabase db = DatabaseHelper.getReadableDatabase();
        try {
            if (db != null) {

                Cursor rs = db.rawQuery(String.format("select * FROM Core WHERE hwd=?"), new String[]{
                        hwd
                });

                if (rs.getCount() > 0)
                    found = true;
                rs.close();
            }
            db.close();

        } catch (Exception ex) {
            Log.w("Error", ex.getStackTrace().toString());

        }
        return found;
    }


    public static int dpToPx(Context context, int dp) {

        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 1.5
        // gives 15.5, truncated to 15, and 3 dp at 2.625 gives 8.375, so 8.
        return (int)(dp * density + 0.5f);

    }
    /**
     * Deletes each id inside one transaction that is marked successful unconditionally, so all
     * deletes commit together. The flag is reassigned each pass, so it reports only whether the
     * last id removed a row; an empty array returns false.
     */
    public static boolean removeFavorites(String[] values)
    {
        SQLiteDatabase db= DatabaseHelper.getWritableDatabase();
        boolean removed = false;
        db.beginTransaction();
        for (String n : values) {

            removed=db.delete("favorites","id=?",new String[]{n})>0;

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return removed;
    }

    /**
     * Displays a new detail view based on passed in entry and marks it as thesaurus tapped.
     *
     * @param activity Reference to the hosting activity.
     * @param headword Headword of entry to display.
     * @param position Position of the entry; nothing is shown when empty.
     * @return True if updated, false if not.
     */
    public static boolean showDetailFragmentWithFlag(FragmentActivity activity, String headword, String position, String spellingId, String entryId, int usagebox) {
        boolean shown = true;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        WordDetailFragment wordDetailFragment = new WordDetailFragment();
        wordDetailFragment.setHeadword(headword, position, spellingId, entryId);
        // The headword null check short-circuits before position is read; when getFragmentFlag
        // returns false the method also returns false and commits nothing.
        if ((headword == null || position.equals(""))
                || (getFragmentFlag(activity) == false)) {

            shown = false;
            return shown;
        } else if (DictionaryHelper.isTablet(activity)) {

            fm.findFragmentById(DrawableIds.tabletContainer);
            ft.replace(DrawableIds.tabletContainer, wordDetailFragment);
            // Adding to the back stack lets Back restore the fragment that was in the container
            // before the replace.
            ft.addToBackStack(null);
            ft.commit();
            // The flag marks this detail view as opened from the thesaurus; it is set on both
            // paths, after commit() here and before it on the phone path.
            wordDetailFragment.thesaurusTapped = true;

        } else {
            wordDetailFragment.thesaurusTapped = true;

            fm.findFragmentById(DrawableIds.phoneContainer);
            ft.replace(DrawableIds.phoneContainer, wordDetailFragment);
            ft.addToBackStack(null);
            ft.commit();

        }

        return shown;
    }

    /**
     * Runs the import only while the imported-bookmarks preference is false, then sets it true
     * regardless, so later calls do nothing. An empty bookmark string still reaches
     * copyLookupToFavorites as an empty array, which it ignores.
     */
    public static void syncFavorites(Context context) {
        if (!AppPreferences.INSTANCE.isImportedBookmarks()) {
            String str = AppPreferences.INSTANCE.getBookmarks();
            List<String> strings = new ArrayList<String>();
            if (!str.isEmpty()) {
                // Group 1 captures either one non-word character or a word character plus the
                // shortest run up to "~~~~"; the digits and optional ",,,," separator are skipped.
                // For "apple~~~~12,,,,pear~~~~3" the headwords are "apple" and "pear".
                Pattern p = Pattern.compile("(\\W|\\w.*?)~~~~(\\d*)(,,,,)?");
                Matcher m = p.matcher(str);

                while (m.find()) {
                    strings.add(m.group(1));

                }

            }

            copyLookupToFavorites(strings.toArray(new String[strings.size()]), context);
        }
        AppPreferences.INSTANCE.setImportedBookmarks(true);

    }

    /**
     * Returns a Core row id for this headword, or an empty string when nothing matches or an error
     * is logged. An empty homnum takes the first row for the headword, otherwise both columns must
     * match and the loop keeps the last match. A null homnum throws inside the try, also giving an
     * empty string.
     */
    public static String findEntryId(String headword, String homnum) {

        SQLiteDatabase db = DatabaseHelper.getReadableDatabase();
        Cursor rs = null;
        String id = "";
        try {
            if (db != null) {
                if (homnum.isEmpty()) {

                    rs = db.rawQuery(String.format("select id FROM Core WHERE hwd=?  limit 1"), new String[]{
                            headword
                    });
                } else {

                    rs = db.rawQuery(String.format("select id FROM Core WHERE hwd=? and HOMNUM= ?"), new String[]{
                            headword,
                            homnum

                    });
                }
                while (rs.moveToNext()) {
                    id = rs.getString(0);

                }
                rs.close();
            }
            db.close();

        } catch (Exception ex) {
            Log.w("Error", ex.getStackTrace().toString());

        }
        return id;
    }

    /**
     * Maps a fragment's simple class name to a page id; an unknown name gives an empty string, and
     * a null name throws, as a switch on a String does.
     */
    public static String fragmentToPageId(String fragmentName) {
        switch (fragmentName) {
            case "SettingsFragment":
                return "settings";
            case "AboutFragment":
                return "about_this_app";
            case "BookmarksFragment":
                return "favorites";
            case "HistoryFragment":
                return "history";
            case "HighFrequencyFragment":
                return "core_vocabulary";
            case "HeadwordListFragment":
                return "academic_word_list";
            default:
                return "";
        }

    }

    /**
     * Gets the current date.
     *
     * @return Current date in ISO format.
     */
    public static String currentDateIso() {
        // Uses the default locale, giving a four-digit year and a two-digit month and day
        // separated by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }


    /**
     * Looks up each headword in the LOOKUP table and inserts the matching rows into favorites,
     * dated day/month/year. Only rows with homonym 1 or a blank homonym are taken. An empty array
     * does nothing.
     */
    public static void copyLookupToFavorites(String[] values, Context context) {
        if (values.length > 0) {
            String insQuery = null;
            SQLiteDatabase ldoceDb = DatabaseHelper.getReadableDatabase();
            SQLiteDatabase userDb = DatabaseHelper.getWritableDatabase();
            Cursor items = null;
            if (ldoceDb != null) {

                insQuery = String.format("select id as ID,hwd as HWD,frequent as FREQUENT, HOMNUM as HOMNUM FROM LOOKUP WHERE hwd in (");
                // One placeholder per value: three headwords give "in (?,?,?)", with a comma after
                // every placeholder but the last.
                for (int idx = 0; idx < values.length; idx++) {
                    insQuery += "?";
                    if (idx != values.length - 1)
                        insQuery += ",";
                }
                insQuery += ") and (HOMNUM=1 OR HOMNUM='')";
                items = ldoceDb.rawQuery(insQuery, values);
                // Both handles open the one database file: the rows are read now, before the
                // write transaction below locks the file against the other handle.
                items.getCount();

                userDb.beginTransaction();
                String date=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());


                while (items.moveToNext()) {

                    ContentValues cv = new ContentValues();

                    // Cursor column lookup is case-sensitive: these names are the upper-case
                    // aliases in the query.
                    cv.put("id",items.getString(items.getColumnIndexOrThrow("ID")));
                    cv.put("hwd",items.getString(items.getColumnIndexOrThrow("HWD")));
                    cv.put("frequent",items.getString(items.getColumnIndexOrThrow("FREQUENT")));
                    cv.put("HOMNUM",items.getString(items.getColumnIndexOrThrow("HOMNUM")));
                    cv.put("entryDate",date   );

                    // insert returns -1 when the row cannot be added, for example on a constraint
                    // conflict, and the loop goes on with the next row.
                    long rowId=userDb.insert("favorites",null,cv);
                    System.out.println("The insertion is :"+rowId);
                }
                items.close();

                userDb.setTransactionSuccessful();
                userDb.endTransaction();
                userDb.close();
                ldoceDb.close();
            }
        }
    }

    /**
     * Inserts one favorite from a JSON object with keys id, hwd, homnum and frequent, dated like
     * copyLookupToFavorites. A missing key throws JSONException before the insert, and true is
     * returned only when insert gives a row id of 0 or more.
     */
    public static boolean insertFavoriteFromJson(JSONObject object) {
        SQLiteDatabase userDb = DatabaseHelper.getWritableDatabase();
        boolean flag = false;

        if (userDb != null) {
            try {
                String date=new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault()).format(new Date());
                ContentValues cv = new ContentValues();

                cv.put("id", object.getString("id"));
                cv.put("hwd", object.getString("hwd"));
                cv.put("HOMNUM", object.getString("homnum"));
                cv.put("frequent", object.getString("frequent"));
                cv.put("entryDate", date);
                long insert = userDb.insert("favorites", null, cv);
                if (insert > -1) {
                    flag = true;
                }

            } catch (SQLiteException se) {

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        userDb.close();
        return flag;
    }


    /**
     * True when favorites holds a row with this id; a null handle or a logged exception gives
     * false.
     */
    public static boolean isFavorite(String entryId) {

        boolean found = false;
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        try {
            if (db != null) {

                Cursor rs = db.rawQuery(String.format("select * FROM favorites WHERE id=?"), new String[]{
                        entryId
                });

                if (rs.getCount() > 0)
                    found = true;
                rs.close();
            }
            db.close();

        } catch (Exception ex) {
            Log.w("Error", ex.getStackTrace().toString());

        }
        return found;
    }

    /**
     * Helper method to determine if device is tablet
     *
     * @param context Context whose resources are queried.
     * @return true if a tablet, false if not
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(ArrayIds.isTablet);
    }

    /**
     * Displays a new detail view based on passed in entry
     *
     * @param activity Reference to the hosting activity.
     * @param headword Headword of entry to display.
     * @param position Position of the entry; nothing is shown when empty.
     * @param spellingId Spelling id of the entry.
     * @return True if updated, false if not.
     */
    public static boolean showDetailFragment(FragmentActivity activity, String headword, String position, String spellingId,String entryId) {
        boolean shown = true;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        WordDetailFragment wordDetailFragment = new WordDetailFragment();
        wordDetailFragment.setHeadword(headword, position, spellingId,entryId);
        // Same checks and container choice as showDetailFragmentWithFlag, without setting
        // thesaurusTapped; a null position throws once headword is non-null.
        if ((headword == null || position.equals(""))
                || (getFragmentFlag(activity) == false)) {

            shown = false;
            return shown;
        } else if (DictionaryHelper.isTablet(activity)) {

            fm.findFragmentById(DrawableIds.tabletContainer);
            ft.replace(DrawableIds.tabletContainer, wordDetailFragment);
            ft.addToBackStack(null);
            ft.commit();


        }else {

            fm.findFragmentById(DrawableIds.phoneContainer);
            ft.replace(DrawableIds.phoneContainer, wordDetailFragment);
            ft.addToBackStack(null);
            ft.commit();

        }

        return shown;
    }

    /**
     * Applies the given locale to the resources of the context.
     *
     * @param context Context whose resources are updated.
     * @param locale  Locale as language or language_COUNTRY.
     */
    public static void setLocale(Context context, String locale) {
        // Splits on underscore: "en_GB" gives language en with country GB, "fr" gives only the
        // language, and any third part is ignored. The locale is written into this context's
        // Resources configuration.
        Locale myLocale = null;
        String[] array = locale.split("_");

        if (array.length > 1) {
            myLocale = new Locale(array[0], array[1]);
        } else {
            myLocale = new Locale(array[0]);
        }

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

}
