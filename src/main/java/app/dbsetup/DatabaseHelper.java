/*
 * Resolves one SQLite file in the app's private files directory and opens a new connection to it;
 * every getter in this class is an alias for openDatabase.
 */
package app.dbsetup;

import android.database.sqlite.SQLiteDatabase;

import com.valnovia.android.ldoce5.Util.LDOCEApp;

import java.io.File;

/**
 * Opens the database that the setup writes to the app's files folder. The dictionary tables and
 * the user tables (history, favorites, userNotifications) live in this one file. Every call
 * returns a new handle, which the caller closes.
 */
public class DatabaseHelper {

    public static final String DB_FILE_NAME = "ldoce.sqlite";

    public static File getDatabaseFile() {
        return new File(LDOCEApp.getAppContext().getFilesDir(), DB_FILE_NAME);
    }

    public static SQLiteDatabase openDatabase() {
        // openOrCreateDatabase creates an empty file if none exists, so a call before setup has
        // written the database yields a handle with no tables; the null argument selects the
        // default cursor factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
    }

    /**
     * All these variants open the same file, so writes committed through one handle are seen by
     * the others.
     */
    public static SQLiteDatabase getDictionaryDatabase() {
        return openDatabase();
    }

    public static SQLiteDatabase getUserDatabase() {
        return openDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    public static SQLiteDatabase getHistoryDatabase() {
        return openDatabase();
    }

    public static SQLiteDatabase getReadableDatabase() {
        return openDatabase();
    }

    public static SQLiteDatabase getWritableDatabase() {
        return openDatabase();
    }
}
