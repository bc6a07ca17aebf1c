/*
 * Installs and opens a read-only dictionary database, built by joining asset chunks into one file
 * in the app's databases directory. createDataBase first checks for a copy that already opens and
 * requires enough free space on the data partition. It then lets SQLiteOpenHelper create the
 * target file and overwrites that file with the chunks. openDataBase or the static openDatabase
 * then open the result read-only. A constructor must run first, since it sets the shared static
 * path and context that the other methods use.
 */
package com.valnovia.android.sqllite;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valnovia.android.data.DataStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The app's databases directory; set from the context by the constructor, where
     * getReadableDatabase creates it.
     */
    private static String DB_PATH = "/data/data/com.valnovia.android.ldoce5/databases/";

    /**
     * Minimum free megabytes on the data partition before a copy is attempted.
     */
    private static long DATA_SIZE_FLOOR = 40;
    /**
     * Deleted whenever the current database fails to open.
     */
    private static String OLD_DB_NAME = "pearson_opt.db";
    private static String DB_NAME = "pearson_opt2.db";

    private SQLiteDatabase myDataBase;

    /**
     * Static and overwritten by each construction, so the latest helper's context is used for
     * assets and database deletion.
     */
    private static Context myContext;

    /**
     * Opens a new read-only handle on every call, which the caller must close. It relies on
     * DB_PATH having been set by a constructor.
     */
    public static SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public DatabaseHelper(Context context) {
        // With version 4 and empty onCreate and onUpgrade, the helper never builds or migrates a
        // schema; it only supplies the path and file creation.
        super(context, DB_NAME, null, 4);
        myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    public void createDataBase(Activity activity) throws IOException, DataSizeException {
        boolean dbExist = checkDataBase(activity);
        if (!dbExist) {
            long dataMegs = getDataMegsAvailable();
            if (dataMegs < DATA_SIZE_FLOOR)
                throw new DataSizeException("Application requires " + DATA_SIZE_FLOOR +
                        " megabytes for the database. You only have "
                        + dataMegs + " megabytes available");

            // Opening through the helper creates the databases directory and an empty file at
            // DB_PATH + DB_NAME, which copyDataBase then overwrites. The finally block closes this
            // handle whether or not the copy succeeds.
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            try {

                copyDataBase();

            } catch (IOException e) {

                e.printStackTrace();
                // A copy failure is rethrown as an unchecked Error, so callers cannot catch it as
                // IOException.
                throw new Error("Error copying database");

            } finally {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Returns true only if the file opens read-only; the handle is only a probe and is closed at
     * once. Any open failure, including a first install with no file, triggers the cleanup.
     */
    private boolean checkDataBase(Activity activity) {

        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (SQLiteException e) {
            boolean deleted = myContext.deleteDatabase(OLD_DB_NAME);
            Log.d("database", "dropping OLD db flag=" + deleted);
            // also clear bookmarks and history kept for the old database
            DataStorage dataStorage = new DataStorage(activity);
            dataStorage.deleteAllBookMarks();
            dataStorage.deleteAllHistory();
        }
        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null;
    }

    private long getDataMegsAvailable() {
        File f = Environment.getDataDirectory();
        StatFs stat = new StatFs(f.getPath());
        // Both factors are held as long, so the product does not overflow int on large volumes;
        // the integer division rounds down.
        long blockSize = stat.getBlockSize();
        long blocks = stat.getAvailableBlocks();
        // Example: 1,000,000 free blocks of 4096 bytes give 4,096,000,000 / 1,048,576 = 3906 MB.
        return ((blocks * blockSize) / (1024L * 1024L));
    }

    private void copyDataBase() throws IOException {
        String outFileName = DB_PATH + DB_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        // Chunks are appended in array order into one output file, so they must stay in this order
        // for the result to be the complete database file.
        String[] chunks = {"pearson5.aa", "pearson5.ab", "pearson5.ac",
                "pearson5.ad", "pearson5.ae", "pearson5.af", "pearson5.ag",
                "pearson5.ah", "pearson5.ai", "pearson5.aj", "pearson5.ak",
                "pearson5.al", "pearson5.am", "pearson5.an", "pearson5.ao",
                "pearson5.ap", "pearson5.aq", "pearson5.ar", "pearson5.as",
                "pearson5.at", "pearson5.au", "pearson5.av", "pearson5.aw",
                "pearson5.ax", "pearson5.ay", "pearson5.az", "pearson5.ba",
                "pearson5.bb", "pearson5.bc", "pearson5.bd", "pearson5.be",
                "pearson5.bf", "pearson5.bg"};
        for (String curr : chunks) {
            InputStream myInput = myContext.getAssets().open(curr);

            byte[] buffer = new byte[1024];
            int length;
            int total = 0;
            try {

                // read returns -1 at the end of a chunk and ends the loop. The output stream stays
                // open across all chunks.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                    total += length;
                }

            } catch (IOException e) {

                // A read error in one chunk stops the copy; the partial file is removed, so it is
                // not opened as the database later.
                System.out.println(e.toString());
                myOutput.close();
                new File(outFileName).delete();
                throw e;

            } finally {
                myInput.close();

            }
        }

        myOutput.flush();
        myOutput.close();

    }

    /**
     * Keeps the handle in myDataBase so close() can release it. This throws SQLiteException if
     * createDataBase has not produced the file.
     */
    public void openDataBase() throws SQLiteException {

        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
