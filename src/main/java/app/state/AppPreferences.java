/*
 * Reads and writes app settings as typed key-value pairs in Android SharedPreferences, each call
 * looking up a private preferences file by name through the application context and touching a
 * single key. Most keys live in one main file, the favorites filter lives in a second file, and
 * bookmarks are read from a third file that no method here writes. Getters return a fixed default
 * when a key was never stored. Android caches the preferences object per file name within a
 * process, and apply updates that in-memory copy at once while writing to disk in the background,
 * so a get right after a set already sees the new value.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnovia.android.ldoce5.Util.LDOCEApp;

import util.FileUtil;

public final class AppPreferences {

    /**
     * Shared entry point; the private constructor below stops other code from creating more, and
     * the class keeps no state of its own.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();
    /**
     * Key names inside the preferences files; renaming one makes previously stored values
     * unreachable, since lookups then fall back to their defaults.
     */
    private static final String searchMenuTapped = "SearchMenuTapped";
    private static final String background = "isBackground";
    private static final String fontValue = "FONT_VALUE";
    private static final String wordOfTheDay = "Word-of-the-Day";
    private static final String saveSearchWord = "SaveSearchWord";
    private static final String searchOnClipboard = "Search-on-clipboard";
    private static final String favTableUpdated = "FavTableUpdated";
    private static final String dbExtracted = "dbExtracted";
    private static final String dbOverrideVersion = "DbOverrideVersion";
    private static final String language = "LDOCELanguage";
    private static final String importedBookmarks = "importedBookmarks";
    private static final String bookmarks = "BOOKMARKS";
    private static final String seekBarValue = "SeekBarValue";
    private static final String favoriteLastFilter = "favoriteLastFilter";
    private static final String launchedOnce = "hasLaunchedOnce";



    private AppPreferences() {
    }

    public final boolean isLaunchedOnce() {
        // Reads false on a fresh install, until setLaunchedOnce(true) has been stored.
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        return prefs.getBoolean(launchedOnce, false);
    }

    public final void setLaunchedOnce(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putBoolean(launchedOnce, value);
        }
        if (editor != null) {
            // commit writes to disk synchronously on the calling thread and returns a success flag
            // that is not used here; apply then hands the same editor to the background writer.
            editor.commit();
        }
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * No range check is done, so any int, negative included, is stored and later returned by
     * getSeekBarValue, which gives 0 if nothing was saved.
     */
    public final void setSeekBarValue(int value) {
        SharedPreferences.Editor editor = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putInt(seekBarValue, value);
        editor.apply();
    }

    public final int getSeekBarValue() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        return prefs.getInt(seekBarValue, 0);
    }

    public final void setLanguage(String value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        // Both the preferences object and the editor are null-checked, so if either is null the
        // call stores nothing and returns normally.
        SharedPreferences.Editor editor = null;
        if (prefs != null) {
            editor = prefs.edit();
        }
        if (editor != null) {
            // Android treats putString with a null value as removing the key.
            editor.putString(language, value);
        }
        if (editor != null) {
            editor.apply();
        }
    }

    public final String getLanguage() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        // A stored value is returned unchanged; with nothing stored, or after setLanguage(null),
        // the result is "en_GB".
        return prefs.getString(language, "en_GB");
    }

    public final int getFontValue() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026    Context.MODE_PRIVATE)");
        // Returns 0 when no font value is stored; getInt throws ClassCastException if this key
        // holds a non-int value.
        return prefs.getInt(fontValue, 0);
    }

    public final void setFontValue(int value) {
        SharedPreferences.Editor editor = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putInt(fontValue, value);
        editor.apply();
    }

    public final void setSearchOnClipboard(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(searchOnClipboard, value);
        editor.apply();
    }

    public final boolean isSearchOnClipboard() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        return prefs.getBoolean(searchOnClipboard, false);
    }

    public final void setSaveSearchWord(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(saveSearchWord, value);
        editor.apply();
    }

    public final boolean isSaveSearchWord() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        return prefs.getBoolean(saveSearchWord, false);
    }

    public final void setWordOfTheDay(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(wordOfTheDay, value);
        editor.apply();
    }

    public final boolean isWordOfTheDay() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        // Unlike the other boolean flags here this one defaults to true, so it reads true until
        // setWordOfTheDay(false) is stored.
        return prefs.getBoolean(wordOfTheDay, true);
    }

    public final void setSearchMenuTapped(boolean value) {
        SharedPreferences.Editor editor = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putBoolean(searchMenuTapped, value);
        editor.apply();
    }

    public final boolean isSearchMenuTapped() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean(searchMenuTapped, false);
    }

    public final void setBackground(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(background, value);
        editor.apply();
    }

    public final boolean isBackground() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
        return prefs.getBoolean(background, false);
    }

    public final int getFavoriteLastFilter() {
        // This value sits in a separate file from the main settings, so it must be read and
        // written through the same file name used here and in the setter.
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "FavoritesPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(favoriteLastFilter, 0);
    }

    /**
     * Writing to the main file instead would leave getFavoriteLastFilter returning its default of
     * 0.
     */
    public final void setFavoriteLastFilter(int value) {
        SharedPreferences.Editor editor = LDOCEApp.getAppContext().getSharedPreferences(
                "FavoritesPrefs", Context.MODE_PRIVATE).edit();
        editor.putInt(favoriteLastFilter, value);
        editor.apply();
    }

    /**
     * Defaults to false; this flag is kept in the main file, not in the file that getBookmarks
     * reads.
     */
    public final boolean isImportedBookmarks() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean(importedBookmarks, false);
    }

    public final void setImportedBookmarks(boolean value) {
        SharedPreferences.Editor editor = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putBoolean(importedBookmarks, value);
        editor.apply();
    }

    public final String getBookmarks() {
        // Reads a third preferences file that nothing in this class writes, so the value comes
        // only from whatever else stored it; with nothing stored the result is an empty string.
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "PEARSONDictPreferences", Context.MODE_PRIVATE);
        return prefs.getString(bookmarks, "");
    }

    public final void setDbExtracted(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(dbExtracted, value);
        editor.apply();
    }

    public final boolean isDbExtracted() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        return prefs.getBoolean(dbExtracted, false);
    }

    /**
     * Any int is accepted, and getDbOverrideVersion returns 0 when nothing was stored, so a stored
     * 0 reads the same as no value.
     */
    public final void setDbOverrideVersion(int value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(dbOverrideVersion, value);
        editor.apply();
    }

    public final int getDbOverrideVersion() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        return prefs.getInt(dbOverrideVersion, 0);
    }

    public final void setFavTableUpdated(boolean value) {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(favTableUpdated, value);
        editor.apply();
    }

    public final boolean isFavTableUpdated() {
        SharedPreferences prefs = LDOCEApp.getAppContext().getSharedPreferences(
                "LDOCE6PrefsFile", Context.MODE_PRIVATE);
        FileUtil.checkNotNullExpression(prefs, "getContext().getSharedPr\u2026entActivity.MODE_PRIVATE)");
        // Defaults to false until setFavTableUpdated(true) is stored in the main file.
        return prefs.getBoolean(favTableUpdated, false);
    }
}
