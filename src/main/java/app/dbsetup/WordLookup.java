/*
 * Runs lookups and setup SQL against the single database file behind DatabaseHelper.
 * Word-of-the-day selection reads an asset list of excluded words, picks one random allowed
 * headword and hands it to insertNotification, which replaces the notification table. isNotifSeen
 * and hasNotificationEntry later find that row by today's date, and markNotificationSeen updates
 * it by id. searchWords chains exact, phrasal-verb, phrase, inflection and prefix queries into one
 * list, and the static lastPhrasalVerb is the only shared state. createIndexes and
 * createFrequencyTable each run a statement list from SqlStatements inside a transaction.
 */
package app.dbsetup;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import app.resources.SqlStatements;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import app.model.WordEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Helpers over the dictionary database (LOOKUP, Core, phrasalVerbs, searchinflections) and the
 * user database (userNotifications, history), both from DatabaseHelper. Each method closes the
 * database it opened before it returns.
 */
public class WordLookup {
    /**
     * Shared log tag for the error messages of every method here.
     */
    private static String TAG = "LEXICON";
    /**
     * searchWords sets this to the query whenever it adds a phrasal verb match; otherwise it keeps
     * its previous value.
     */
    public static String lastPhrasalVerb = "";

    /**
     * Fills slot 0 with the id and slot 1 with the headword, and never sets slot 2. The picked
     * word is also stored as today's notification.
     */
    public String[] pickWordOfTheDay(Context cnt) {
        // Declared before the try so the SQLiteException handler can still close a handle that was
        // opened.
        SQLiteDatabase sqLiteDatabase = null;
        String[] strArr = new String[3];
        try {
            sqLiteDatabase = DatabaseHelper.getDictionaryDatabase();
            AssetManager assets = cnt.getAssets();
            InputStream inputStream = null;
            String str = null;
            try {
                // The whole asset is read and decoded as UTF-8 into a single string.
                inputStream = assets.open("WordsToAvoid.txt");
                str = readStream(inputStream);
            } catch (IOException e) {
                // When the asset cannot be opened, inputStream stays null, so the query block
                // below is skipped and insertNotification still runs with both slots null.
                System.out.println("Problem in opening WordsToAvoid.txt File");
            } finally {
                // The word is picked on every path once the file was opened; a failed read leaves the excluded list null
                if (inputStream != null && sqLiteDatabase != null) {
                    try {
                        // One bound value per line of the file, one word to avoid on each line.
                        String[] queryArgs = str.trim().split("\\s*\n\\s*");
                        // Builds one placeholder per excluded word, e.g. three lines give "?,?,?",
                        // so the words are bound as values instead of being pasted into the SQL
                        // text.
                        String placeholders = TextUtils.join(",", Collections.nCopies(queryArgs.length, "?"));
                        String.format("SELECT id,hwd,CORE from core where id in (select id from lookup where  useforWOD !='1' and hwd not in (?) ORDER BY RANDOM() LIMIT 1)", new Object[0]);
                        // The inner query keeps LOOKUP rows whose useforWOD is not '1' and whose
                        // hwd is not excluded, and RANDOM() with LIMIT 1 picks one id; the outer
                        // query then reads that id's row from Core. A NULL useforWOD also drops
                        // the row, because comparing NULL with '1' yields NULL.
                        Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT id,hwd,core FROM Core WHERE id in (SELECT id FROM LOOKUP WHERE useforWOD !='1' and hwd not in (" + placeholders + ") ORDER BY  RANDOM() LIMIT 1)", queryArgs);
                        // With no matching row both slots stay null, and they are passed on to
                        // insertNotification as null.
                        while (rawQuery.moveToNext()) {
                            // If Core holds several rows for the chosen id, each pass overwrites
                            // the slots, so the last row read wins.
                            strArr[0] = rawQuery.getString(0);
                            strArr[1] = rawQuery.getString(1);
                        }
                    } catch (Exception e2) {
                        sqLiteDatabase.close();
                        e2.printStackTrace();
                    }
                }
            }
            // Closed before insertNotification, which opens its own handle to the same file.
            sqLiteDatabase.close();
            // Only a rowid of exactly 1 counts as success. Any other rowid, including -1 for a
            // failed insert, returns null.
            if (insertNotification(strArr[1], strArr[0]) == 1L) {
                return strArr;
            }
            return null;
        } catch (SQLiteException e3) {
            e3.printStackTrace();
            Log.e(TAG, "createAndInsertNotification");
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
                return strArr;
            }
            return strArr;
        }
    }

    /**
     * Reads to end of stream in 4096-byte chunks and decodes the bytes as UTF-8. The stream is not
     * closed here.
     */
    public String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            // The loop stops at the first read that returns 0 or -1.
            if (read <= 0) {
                // Bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // split across two 4096-byte reads still decodes correctly.
                return new String(byteArrayOutputStream.toByteArray(), "UTF8");
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    /**
     * Replaces all rows of userNotifications with a single unseen row for today. Returns the new
     * rowid, -1 if the insert fails, or 0 when the user database is null or an SQLiteException
     * occurs before the insert.
     */
    public static long insertNotification(String hwd, String id) {
        SQLiteDatabase sQLiteDatabase = null;
        // Starts at 0 so the paths that never reach insert return 0, which differs from insert's
        // own -1.
        long rowid = 0L;
        try {
            sQLiteDatabase = DatabaseHelper.getUserDatabase();
            if (sQLiteDatabase != null) {
                try {
                    try {
                        sQLiteDatabase.beginTransaction();
                        // The delete and the insert share one transaction, so the old rows and the
                        // new row are committed together.
                        sQLiteDatabase.delete("userNotifications", null, null);
                        ContentValues contentValues = new ContentValues();
                        // id and hwd are null when pickWordOfTheDay found no row; ContentValues
                        // stores a null as SQL NULL.
                        contentValues.put("id", id);
                        contentValues.put("hwd", hwd);
                        // Uses the local date in yyyy-MM-dd form. isNotifSeen and
                        // hasNotificationEntry find this row only if
                        // DictionaryHelper.currentDateIso() gives the same text for the day.
                        contentValues.put("notificationDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        // 0 means unseen. markNotificationSeen writes "1", and isNotifSeen parses
                        // the value as an integer.
                        contentValues.put("isNotifSeen", (Integer) 0);
                        // insert returns -1 on failure rather than throwing. If the table has no
                        // AUTOINCREMENT, SQLite gives rowid 1 once all rows were deleted, which is
                        // what pickWordOfTheDay's == 1 test relies on.
                        rowid = sQLiteDatabase.insert("userNotifications", null, contentValues);
                        System.out.println("Value is:" + rowid);
                        sQLiteDatabase.setTransactionSuccessful();
                        sQLiteDatabase.endTransaction();
                        sQLiteDatabase.close();
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "insertNotificationTable");
                        if (sQLiteDatabase != null) {
                            sQLiteDatabase.close();
                        }
                    }
                } catch (Throwable th) {
                    if (sQLiteDatabase != null) {
                        sQLiteDatabase.close();
                    }
                    throw th;
                }
            }
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
        } catch (SQLiteException e2) {
            e2.printStackTrace();
            Log.e(TAG, "insertNotificationTable");
        }
        return rowid;
    }

    /**
     * Rows are matched by id only, and every row with that id is marked seen.
     */
    public static void markNotificationSeen(String hwd, String id) {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = DatabaseHelper.getUserDatabase();
            sQLiteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("isNotifSeen", "1");
            // insertNotification leaves at most one row, so this normally flips that single row;
            // an id that matches nothing updates no rows and still commits.
            sQLiteDatabase.update("userNotifications", contentValues, "id=?", new String[]{id});
            sQLiteDatabase.setTransactionSuccessful();
            sQLiteDatabase.endTransaction();
            sQLiteDatabase.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "updateNotificationTable");
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            throw th;
        }
    }

    /**
     * Runs indexAndMigrationSql on the dictionary database in one transaction. The elapsed time is
     * printed in seconds, e.g. 2350 ms prints "2.35secs".
     */
    public void createIndexes() {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = DatabaseHelper.getDictionaryDatabase();
            writableDatabase.beginTransaction();
            long currentTimeMillis = System.currentTimeMillis();
            // Statements run in array order inside one transaction, so a later one may rely on an
            // earlier one; an SQLiteException from any of them skips setTransactionSuccessful, so
            // the batch is not marked successful.
            for (String sql : SqlStatements.indexAndMigrationSql) {
                writableDatabase.execSQL(sql);
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
            double elapsedSeconds = ((double) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0d;
            System.out.println(elapsedSeconds + "secs");
            writableDatabase.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "IndexCreationAndFrequencyTableCreation ");
            e.printStackTrace();
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        } catch (Throwable th) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw th;
        }
    }

    /**
     * Same pattern as createIndexes, but runs tableCreationSql on the user database.
     */
    public void createFrequencyTable() {
        SQLiteDatabase writableDatabase = null;
        try {
            // getUserDatabase opens the same file as getDictionaryDatabase, so these tables are
            // created alongside the dictionary tables.
            writableDatabase = DatabaseHelper.getUserDatabase();
            writableDatabase.beginTransaction();
            long currentTimeMillis = System.currentTimeMillis();
            for (String sql : SqlStatements.tableCreationSql) {
                writableDatabase.execSQL(sql);
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
            double elapsedSeconds = ((double) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0d;
            System.out.println(elapsedSeconds + "secs");
            writableDatabase.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "IndexCreationAndFrequencyTableCreation ");
            e.printStackTrace();
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        } catch (Throwable th) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw th;
        }
    }

    /**
     * True only if a row for today exists and its first isNotifSeen value parses to 1. A missing
     * row, a null database or an SQLiteException gives false. A non-numeric value throws
     * NumberFormatException, which is rethrown after the database is closed.
     */
    public static boolean isNotifSeen() {
        SQLiteDatabase sQLiteDatabase = null;
        boolean seen;
        try {
            sQLiteDatabase = DatabaseHelper.getUserDatabase();
            if (sQLiteDatabase != null) {
                String[] strArr = {DictionaryHelper.currentDateIso()};
                String.format("select isNotifSeen from userNotifications where notificationDate = ?", new Object[0]);
                // The date is matched as text, so the row written by insertNotification is found
                // only on the same calendar day.
                Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT isNotifSeen FROM userNotifications WHERE notificationDate =?", strArr);
                System.out.println(rawQuery.getCount());
                // Only the first row is read, and && skips parseInt on an empty cursor. "1" gives
                // true and "0" gives false; a NULL column makes getString return null, and
                // parseInt(null) also throws NumberFormatException.
                seen = rawQuery.moveToNext() && Integer.parseInt(rawQuery.getString(0)) == 1;
                sQLiteDatabase.close();
            } else {
                return false;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "checkIsNotifSeen");
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
                return false;
            }
            return false;
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            throw th;
        }
        return seen;
    }

    /**
     * True when at least one notification row is dated today.
     */
    public static boolean hasNotificationEntry() {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = DatabaseHelper.getUserDatabase();
            if (sQLiteDatabase != null) {
                String[] strArr = {DictionaryHelper.currentDateIso()};
                String.format("select * from userNotifications where notificationDate = ?", new Object[0]);
                // The seen flag is ignored, so today's row counts whether or not
                // markNotificationSeen has run.
                if (sQLiteDatabase.rawQuery("SELECT * FROM userNotifications WHERE notificationDate =?", strArr).getCount() > 0) {
                    sQLiteDatabase.close();
                    return true;
                }
                sQLiteDatabase.close();
            } else {
                return false;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "checkNotificationEntry");
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
                return false;
            }
            return false;
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            throw th;
        }
        // Reached when no row is dated today.
        return false;
    }

    /**
     * Returns matches in one list: an empty query gives an empty list, and an SQLiteException
     * returns whatever was collected before it. A query with '?' or '*' runs a single LIKE search
     * grouped by headword. Any other query tries the exact headword first (homograph 1 or none,
     * ignoring case), and the later fallbacks add to the same list.
     */
    public static List searchWords(String str) {
        SQLiteDatabase writableDatabase = null;
        // Every step below appends to this list, so results from successive fallbacks share it in
        // query order.
        ArrayList arrayList = new ArrayList();
        try {
            // For "up" these patterns are "% up %", "% up" and "up %". They match the query as a
            // whole word in the middle, at the end or at the start of a multi-word headword.
            StringBuilder middleWord = new StringBuilder();
            middleWord.append("% ");
            middleWord.append(str);
            middleWord.append(" %");
            String middleWordPattern = middleWord.toString();
            StringBuilder lastWord = new StringBuilder();
            lastWord.append("% ");
            lastWord.append(str);
            String lastWordPattern = lastWord.toString();
            StringBuilder firstWord = new StringBuilder();
            firstWord.append(str);
            firstWord.append(" %");
            String firstWordPattern = firstWord.toString();
            writableDatabase = DatabaseHelper.getDictionaryDatabase();
            long currentTimeMillis = System.currentTimeMillis();
            // A null query throws NullPointerException here; the Throwable handler closes the
            // database and rethrows it.
            if (!str.equalsIgnoreCase("")) {
                // The non-short-circuit | evaluates both contains calls and gives the same result
                // as ||.
                if (str.contains("?") | str.contains("*")) {
                    // Wildcard search: '?' matches one character, '*' any run of characters
                    String replace = str.replace('?', '_').replace('*', '%');
                    if (writableDatabase != null) {
                        // For "c?t*" the bound pattern is "c_t%"; a literal '%' or '_' typed in
                        // the query keeps its LIKE meaning, and SQLite's LIKE ignores case for
                        // ASCII letters by default.
                        String[] strArr = {replace};
                        // GROUP BY hwd keeps one row per headword, so homographs collapse to a
                        // single entry whose id comes from one of the grouped rows.
                        Cursor rawQuery = writableDatabase.rawQuery("SELECT hwd,id,HOMNUM,frequent FROM LOOKUP WHERE hwd like ? GROUP BY hwd", strArr);
                        System.out.println(rawQuery.getCount());
                        while (rawQuery.moveToNext()) {
                            // Column 3 is frequent, and an entry counts as frequent only when it
                            // equals "1", ignoring case.
                            arrayList.add(new WordEntry(rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(3).equalsIgnoreCase("1")));
                        }
                    }
                } else {
                    String.format("select HWD,id,HOMNUM,frequent from LOOKUP where (HOMNUM=1 or HOMNUM='') and HWD=? collate nocase ORDER BY HWD ", new Object[0]);
                    Cursor exactMatches = writableDatabase.rawQuery("SELECT hwd,id,HOMNUM,frequent FROM LOOKUP WHERE (HOMNUM=1 or HOMNUM='') and hwd=? COLLATE NOCASE  ORDER BY hwd", new String[]{str});
                    System.out.println(exactMatches.getCount());
                    // Exact matches are added first, so they lead the list whenever later steps
                    // also add rows.
                    while (exactMatches.moveToNext()) {
                        arrayList.add(new WordEntry(exactMatches.getString(0), exactMatches.getString(1), exactMatches.getString(3).equalsIgnoreCase("1")));
                    }
                    // Phrasal verbs are only looked up when there is no exact headword match
                    Cursor phrasalVerbMatches = null;
                    if (exactMatches.getCount() == 0) {
                        String.format("SELECT hwd as HWD,id,frequent,HOMNUM from phrasalVerbs where phrasalVerbHwd = ? COLLATE NOCASE limit 1", new Object[0]);
                        // The query is compared with phrasalVerbHwd, not hwd, so the added entry
                        // carries the hwd stored in that row; limit 1 adds at most one entry.
                        phrasalVerbMatches = writableDatabase.rawQuery("SELECT hwd,id,HOMNUM,frequent FROM phrasalVerbs WHERE phrasalVerbHwd = ?  COLLATE NOCASE limit 1", new String[]{str});
                        Log.d("phrasal verb count", "" + phrasalVerbMatches.getCount());
                        while (phrasalVerbMatches.moveToNext()) {
                            // With limit 1 this runs at most once per search.
                            lastPhrasalVerb = str;
                            arrayList.add(new WordEntry(phrasalVerbMatches.getString(0), phrasalVerbMatches.getString(1), phrasalVerbMatches.getString(3).equalsIgnoreCase("1")));
                        }
                    }
                    // Without a phrasal verb hit, fall back to phrases, then inflections, then sub words
                    if ((phrasalVerbMatches == null || phrasalVerbMatches.getCount() == 0) && exactMatches.getCount() >= 0) {
                        String.format("select HWD,id,HOMNUM,frequent from LOOKUP where (HOMNUM=1 or HOMNUM='') and (HWD like ? or HWD like ? or HWD like ?) ORDER BY HWD collate nocase ", new Object[0]);
                        // The patterns bind in the order middle, last, first. NOCASE here affects
                        // only ORDER BY; the LIKE tests rely on SQLite's default ASCII
                        // case-insensitivity.
                        Cursor phraseMatches = writableDatabase.rawQuery("SELECT hwd,id,HOMNUM,frequent FROM LOOKUP WHERE (HOMNUM=1 or HOMNUM='') and (hwd like ? or hwd like ? or hwd like ?) ORDER BY hwd COLLATE NOCASE ", new String[]{middleWordPattern, lastWordPattern, firstWordPattern});
                        System.out.println(phraseMatches.getCount());
                        Log.d("cursor count ", "search " + phraseMatches.getCount());
                        while (phraseMatches.moveToNext()) {
                            arrayList.add(new WordEntry(phraseMatches.getString(0), phraseMatches.getString(1), phraseMatches.getString(3).equalsIgnoreCase("1")));
                        }
                        // Each later step runs only when the step before it returned no rows, so a
                        // single phrase hit ends the chain.
                        if (phraseMatches.getCount() == 0) {
                            String.format("select id,hwd,frequent from searchinflections where InflectionWords = ? collate nocase ORDER BY HWD", new Object[0]);
                            // Looks the query up as an inflected form, so a stored form such as
                            // "ran" would yield the row of its headword.
                            Cursor inflectionMatches = writableDatabase.rawQuery("select id,hwd,frequent FROM searchinflections WHERE InflectionWords= ? COLLATE NOCASE  ORDER BY hwd", new String[]{str});
                            Log.d("cursor count ", "inflection " + inflectionMatches.getCount());
                            while (inflectionMatches.moveToNext()) {
                                // searchinflections returns id, hwd, frequent, so columns 1 and 0
                                // are read in swapped order to keep the WordEntry(hwd, id,
                                // frequent) argument order.
                                arrayList.add(new WordEntry(inflectionMatches.getString(1), inflectionMatches.getString(0), inflectionMatches.getString(2).equalsIgnoreCase("1")));
                            }
                            if (inflectionMatches.getCount() == 0) {
                                // Two '%' in a row behave like one, so "run" gives the pattern
                                // "run%%".
                                String.format("select HWD,id,HOMNUM,frequent from LOOKUP where (HOMNUM=1 or HOMNUM='') and (HWD like ? and hwd <> ?) collate nocase ORDER BY HWD", new Object[0]);
                                // hwd <> ? removes the query word itself, leaving longer headwords
                                // that begin with it, e.g. "runner" for "run".
                                Cursor subWordMatches = writableDatabase.rawQuery("SELECT hwd,id,HOMNUM,frequent FROM LOOKUP WHERE (HOMNUM=1 or HOMNUM='') and (hwd like ? and hwd <> ?) COLLATE NOCASE  ORDER BY hwd", new String[]{str + "%%", str});
                                Log.d("cursor count ", "sub words " + subWordMatches.getCount());
                                while (subWordMatches.moveToNext()) {
                                    arrayList.add(new WordEntry(subWordMatches.getString(0), subWordMatches.getString(1), subWordMatches.getString(3).equalsIgnoreCase("1")));
                                }
                            }
                        }
                    }
                }
            }
            // Covers every query this call ran; 120 ms prints "Total:0.12secs".
            double elapsedSeconds = ((double) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0d;
            System.out.println("Total:" + elapsedSeconds + "secs");
            writableDatabase.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "getSearchResult ");
            e.printStackTrace();
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        } catch (Throwable th) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw th;
        }
        return arrayList;
    }

    /**
     * Runs only the inflection query from searchWords, on its own and without ORDER BY, and swaps
     * columns 1 and 0 the same way to fit the WordEntry(hwd, id, frequent) order.
     */
    public static List searchInflections(String str) {
        SQLiteDatabase writableDatabase = null;
        ArrayList arrayList = new ArrayList();
        try {
            writableDatabase = DatabaseHelper.getDictionaryDatabase();
            // A null database or an empty query gives an empty list.
            if (!(writableDatabase == null || str.equalsIgnoreCase(""))) {
                String[] strArr = {str};
                Cursor rawQuery = writableDatabase.rawQuery("select id,hwd,frequent FROM searchinflections WHERE InflectionWords= ? COLLATE NOCASE ", strArr);
                while (rawQuery.moveToNext()) {
                    arrayList.add(new WordEntry(rawQuery.getString(1), rawQuery.getString(0), rawQuery.getString(2).equalsIgnoreCase("1")));
                }
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "getSearchIn ");
            e.printStackTrace();
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        } catch (Throwable th) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw th;
        }
        return arrayList;
    }

    /**
     * Returns the headword of the newest history entry by timestamp. Returns null when history is
     * empty, the database is null, or an SQLiteException occurs.
     */
    public static String getLatestHistoryHwd() {
        SQLiteDatabase sQLiteDatabase = null;
        String hwd = null;
        try {
            sQLiteDatabase = DatabaseHelper.getUserDatabase();
            if (sQLiteDatabase != null) {
                // Because of limit 1 the loop runs at most once.
                Cursor rawQuery = sQLiteDatabase.rawQuery("select hwd FROM history ORDER BY timestamp desc limit 1", new String[0]);
                while (rawQuery.moveToNext()) {
                    hwd = rawQuery.getString(0);
                }
                sQLiteDatabase.close();
            }
            // A null handle skips the query and returns null.
            return hwd;
        } catch (SQLiteException e) {
            e.printStackTrace();
            if (sQLiteDatabase != null) {
                sQLiteDatabase.close();
            }
            Log.e(TAG, "getLatestHistoryHwd");
            return hwd;
        }
    }
}
