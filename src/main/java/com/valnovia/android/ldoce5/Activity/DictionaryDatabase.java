/*
 * Wraps the dictionary's SQLite store in static and instance helpers: headword and inflection
 * search, a one-row daily notification record for the word of the day, reading the newest history
 * entry, and one-time setup of user tables, indexes and frequency flags. Most methods open their
 * own handle from DatabaseHelper and close it at the end, so no connection is shared between
 * calls. buildIndexes must run before searching or pickWordOfTheDay, because those read the
 * frequent and useforWOD columns it adds. pickWordOfTheDay writes through insertNotification, and
 * the two "today" checks and markNotificationSeen then read and update that row.
 */
package com.valnovia.android.ldoce5.Activity;

import app.dbsetup.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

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
 * Class for handling all database search and related operations.
 */
public class DictionaryDatabase {

    /**
     * Set by searchHeadwords to the raw typed query whenever a phrasal verb match is used. It is
     * never cleared, so it keeps the last such query across later searches.
     */
    public static String lastPhrasalVerb ="";

    /**
     * Replaces the whole userNotifications table with a single row for today, so the table never
     * holds more than one notification. Returns the rowid from insert, or -1 if the insert fails,
     * or 0 if no database handle was obtained.
     */
    public static long insertNotification(String hwd,String id){
        long value = 0;
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        if(db!=null){
            String table = "userNotifications";
            db.beginTransaction();
            //delete all previous notifications
            db.delete(table, null, null);

            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("hwd", hwd);
            // Stored as yyyy-MM-dd. isNotificationSeenToday and hasNotificationToday compare this
            // column by exact string equality, so their date must use the same form.
            String notifDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
            values.put("notificationDate", notifDate);
            values.put("isNotifSeen", 0);

            // Inserts a new row with each value having been put into its column.
            value = db.insert(table, null, values);
            System.out.println("Value is:"+value);
            // The delete and insert commit together, so a failed insert cannot leave the table
            // empty.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return value;
    }

    /**
     * Search inflection table for inflected forms of words
     */
    public static List<WordEntry> searchInflections(String query){
        // Exact, case-insensitive match of an inflected form, for example "ran" to the entry for
        // its base word. Each row becomes one WordEntry of (headword, id, frequent flag).
        List<WordEntry> data = null;
        String key = query;
        SQLiteDatabase myDataBase = DatabaseHelper.getReadableDatabase();
        Cursor cursor;
        data = new ArrayList<WordEntry>();
        if(myDataBase!=null){
            // An empty query returns an empty list without touching the database.
            if(!key.equalsIgnoreCase("")){
                cursor = myDataBase.rawQuery(String.format(
                        "select id,hwd,frequent from searchinflections where InflectionWords = ? collate nocase" ),
                        new String[]{query});//used collate nocase for case-insensitive condition
                while(cursor.moveToNext()){
                    // The select lists id before hwd, so columns 1 and 0 are swapped to give
                    // WordEntry the headword first. A frequent value of "1" maps to true.
                    data.add(new WordEntry(cursor.getString(1), cursor.getString(0), cursor.getString(2).equalsIgnoreCase("1")));
                }
            }
        }
        myDataBase.close();
        return data;
    }

    /**
     * Search lookup table for headwords
     * @param query
     * @return matching headword rows
     */

    public static List<WordEntry> searchHeadwords(String query){
        // Patterns that find the query as a whole word inside multi-word headwords. For "run" they
        // are "% run %", "% run" and "run %", which match "make a run for it", "in the long run"
        // and "run out". None of them matches "run" itself, so these results never duplicate the
        // exact match.
        String query1 = "% " + query + " %";
        String query2 = "% " + query;
        String query3 = query + " %";

        List<WordEntry> data = null;
        String key = query;

        SQLiteDatabase myDataBase = DatabaseHelper.getReadableDatabase();
        Cursor cursor;
        data = new ArrayList<WordEntry>();
        long start = System.currentTimeMillis();
        // An empty query skips every lookup and returns an empty list.
        if(!key.equalsIgnoreCase("")){
            //to check for a wildcard search(* and ? wildcards)
            if(key.contains("?")|key.contains("*")){
                // Maps the user's wildcards to SQL LIKE wildcards. For example, "c?t*" becomes
                // "c_t%", which matches "cat", "cut" and "cattle".
                key = key.replace('?', '_');
                key = key.replace('*', '%');

                if(myDataBase!=null){

                    String SELECT_COLUMNS = "HWD,id,HOMNUM,frequent";
                    String SELECT_TABLES = "lookup";
                    String SELECT_WHERE = "HWD like ?";
                    // Grouping returns one row per headword spelling, so homograph entries sharing
                    // a HWD collapse into one result.
                    String SELECT_GROUP_BY = " GROUP BY HWD";
                    cursor = myDataBase.rawQuery(String.format(
                            "SELECT " + SELECT_COLUMNS +
                                    " FROM " + SELECT_TABLES +
                                    " WHERE " + SELECT_WHERE +
                                    SELECT_GROUP_BY),
                            new String[]{key});
                    System.out.println(cursor.getCount());

                    while(cursor.moveToNext()){
                        data.add(new WordEntry(cursor.getString(0), cursor.getString(1), cursor.getString(3).equalsIgnoreCase("1")));
                    }
                }
            }else{
                Cursor phrasalVerbCursor = null;
                // Exact headword match, limited to the first homograph or to entries with no
                // homograph number.
                cursor = myDataBase.rawQuery(String.format(
                        "select HWD,id,HOMNUM,frequent from LOOKUP where (HOMNUM=1 or HOMNUM='') and HWD=? collate nocase ORDER BY HWD "),
                        new String[]{key});//used collate nocase for case-insensitive condition
                System.out.println(cursor.getCount());
                while(cursor.moveToNext()){
                    data.add(new WordEntry(cursor.getString(0), cursor.getString(1), cursor.getString(3).equalsIgnoreCase("1")));
                }
                // Only when no exact headword matched, the query is tried as a phrasal verb form,
                // and the first hit is returned under its own headword.
                if(cursor.getCount()==0){
                    //If search result is NIL
                    //Check for phrasal verb
                    phrasalVerbCursor = myDataBase.rawQuery(String.format("SELECT hwd as HWD,id,frequent,HOMNUM from phrasalVerbs where phrasalVerbHwd = ? COLLATE NOCASE limit 1"),
                            new String[]{key});//used collate nocase for case-insensitive condition
                    Log.d("phrasal verb count", ""+phrasalVerbCursor.getCount());
                    while(phrasalVerbCursor.moveToNext()){
                        // Remembers the typed form, not the headword returned, for callers that
                        // need the phrasal verb the user entered.
                        lastPhrasalVerb = key;
                        data.add(new WordEntry(phrasalVerbCursor.getString(0),phrasalVerbCursor.getString(1),phrasalVerbCursor.getString(2).equalsIgnoreCase("1")));
                    }
                }
                // Runs whenever no phrasal verb was used, including after exact matches. The
                // word-boundary results are appended after those matches, in headword order.
                if (phrasalVerbCursor == null || phrasalVerbCursor.getCount() == 0) {
                    if(cursor.getCount()>=0){
                        String querySt = "select HWD,id,HOMNUM,frequent from LOOKUP where (HOMNUM=1 or HOMNUM='') and";
                        querySt += " (HWD like ? or HWD like ? or HWD like ?) ORDER BY HWD collate nocase ";
                        cursor = myDataBase.rawQuery(String.format(querySt),
                                new String[]{query1, query2, query3});
                        System.out.println(cursor.getCount());
                        Log.d("cursor count ","search "+cursor.getCount());

                        while(cursor.moveToNext()){
                            data.add(new WordEntry(cursor.getString(0), cursor.getString(1), cursor.getString(3).equalsIgnoreCase("1")));
                        }
                        // Falls back to inflected forms only when the word-boundary search found
                        // nothing.
                        if(cursor.getCount()==0){
                            cursor = myDataBase.rawQuery(String.format(
                                    "select id,hwd,frequent from searchinflections where InflectionWords = ? collate nocase ORDER BY HWD"),
                                    new String[]{key});//used collate nocase for case-insensitive condition
                            Log.d("cursor count ","inflection "+cursor.getCount());
                            while(cursor.moveToNext()){
                                // The inflection select lists id before hwd, so the column indexes
                                // are swapped as in searchInflections.
                                data.add(new WordEntry(cursor.getString(1), cursor.getString(0), cursor.getString(2).equalsIgnoreCase("1")));
                            }
                            // Last resort when even inflections fail: headwords that begin with
                            // the query, excluding the query itself. For "compu" the bound pattern
                            // is "compu%%", which LIKE treats the same as "compu%", so "computer"
                            // and "computing" match.
                            if(cursor.getCount()==0){
                                cursor = myDataBase.rawQuery(String.format(
                                        "select HWD,id,HOMNUM,frequent from LOOKUP where (HOMNUM=1" +
                                                " or HOMNUM='') and (HWD like ? and hwd <> ?) collate nocase ORDER BY HWD"),
                                        new String[]{key+"%%",key});//used collate nocase for case-insensitive condition
                                Log.d("cursor count ","sub words "+cursor.getCount());
                                while(cursor.moveToNext()){
                                    data.add(new WordEntry(cursor.getString(0), cursor.getString(1), cursor.getString(3).equalsIgnoreCase("1")));
                                }
                            }
                        }
                    }
                }
            }
        }
        double secs = (System.currentTimeMillis()-start)/1000.0;
        System.out.println("Total:"+secs+"secs");
        myDataBase.close();
        return data;
    }

    /**
     * Flags the notification row with the given id as seen; hwd is not used in the update. The
     * value is written as the text "1", which isNotificationSeenToday reads back through
     * Integer.parseInt.
     */
    public static void markNotificationSeen(String hwd,String id){
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        String table = "userNotifications";
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("isNotifSeen", "1");
        String whereClause = "id=?";
        String[] whereArgs = new String[]{id};

        db.update(table, values, whereClause, whereArgs);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns true only if today's notification row exists and its isNotifSeen column parses to 1.
     * No row for today, or a 0 value, gives false.
     */
    public static boolean isNotificationSeenToday(){
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        if(db!=null){
            String current_date_str=DictionaryHelper.currentDateIso();
            Cursor cursor = db.rawQuery(String.format(
                    "select isNotifSeen from userNotifications where notificationDate = ?"),
                    new String[]{current_date_str});
            System.out.println(cursor.getCount());
            while(cursor.moveToNext()){
                return (Integer.parseInt(cursor.getString(0))==1)?true:false; //return for the first retrieving record because there can be only one
            }
        }
        db.close();
        return false;
    }

    /**
     * True when any userNotifications row carries today's date, whether or not it has been seen.
     */
    public static boolean hasNotificationToday(){
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        if(db!=null){
            String current_date_str=DictionaryHelper.currentDateIso();
            Cursor cursor = db.rawQuery(String.format(
                    "select * from userNotifications where notificationDate = ?"),
                    new String[]{current_date_str});
            if(cursor.getCount()>0)return true;
        }
        db.close();
        return false;
    }

    /**
     * Returns the hwd with the highest timestamp in history, or null when the table is empty.
     */
    public static String getLastHistoryWord(){
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        String last=null;
        if(db!=null){
            String sql = "select hwd from history order by timestamp desc limit 1";
            Cursor cursor = db.rawQuery(sql, new String[]{});
            while(cursor.moveToNext()){
                last = cursor.getString(0);
            }
        }
        db.close();
        return last;
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes the whole content as UTF-8.
     */
    public String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] bbuf = new byte[4096];
        while( (i = is.read(bbuf)) > 0) {
            bo.write(bbuf, 0, i);
        }
        return new String(bo.toByteArray(), "UTF8");
    }

    /**
     * One-time setup on the dictionary database. It adds indexes, flags entries unsuitable for the
     * word of the day, and marks frequent entries from the frequency, level and academic-word
     * markers in each entry's CORE markup. All statements run in one transaction. The tables must
     * not yet have the useforWOD and frequent columns, because SQLite rejects adding a column that
     * already exists.
     */
    public void buildIndexes (){
        SQLiteDatabase db = DatabaseHelper.getReadableDatabase();
        db.beginTransaction();
        long start = System.currentTimeMillis();

        String[] query = new String[18];
        query[0] = "create index if not exists core_id on core(id)";
        query[1] = "create index if not exists etymology_id on etymology(id)";
        query[2] = "create index if not exists exasound_id on exasound(id)";
        // The column must exist before the update on the next statement can set it.
        query[3] = "ALTER TABLE lookup ADD COLUMN useforWOD int default 0;";
        // Marks as unsuitable any entry whose CORE has no Sense element, or whose Head carries a
        // taboo or not-polite register label. pickWordOfTheDay skips rows marked 1.
        query[4] = "update lookup set useforWOD=1 where ID in " +
                "(select ID from core where core not like '%<Sense%>%' or core like '%<Head>%<REGISTERLAB>taboo%</Head>%' or core like '%<Head>%<REGISTERLAB>not polite%</Head>%');";
        query[5] = "create index if not exists lookup_id on lookup(id)";
        query[6] = "create index if not exists pics_id on pics(id)";
        query[7] = "create index if not exists search_inflections_inflectionWords on searchinflections(InflectionWords)";
        query[8] = "create index if not exists uksound_id on uksound(id)";
        query[9] = "create index if not exists ussound_id on ussound(id)";
        query[10] = "create index if not exists verbtables_id on verbtables(id)";
        // Builds a derived table with one row per CORE entry that has any spoken (S1–S3) or
        // written (W1–W3) frequency band, a level value 1–3, or the AWL academic marker. Each of
        // these is pulled out into its own column, with '' when absent.
        query[11] = "create table if not exists frequency_acad as select id,hwd,homnum,CASE WHEN CORE like '%<FREQ>S1</FREQ>%' THEN 'S1'" +
                "WHEN CORE like '%<FREQ>S2</FREQ>%' THEN 'S2' WHEN  " +
                "CORE like '%<FREQ>S3</FREQ>%' THEN 'S3' " +
                "ELSE '' END as freq_s," +
                "CASE WHEN  CORE like '%<FREQ>W1</FREQ>%' THEN 'W1'WHEN  CORE like '%<FREQ>W2</FREQ>%' THEN 'W2'" +
                "WHEN  CORE like '%<FREQ>W3</FREQ>%' THEN 'W3'" +
                "ELSE '' END as freq_w," +
                "CASE WHEN  CORE like '%<LEVEL%value=\"1\"%' THEN '1'" +
                "WHEN  CORE like '%<LEVEL%value=\"2\"%' THEN '2'" +
                "WHEN  CORE like '%<LEVEL%value=\"3\"%' THEN '3'" +
                "ELSE '' END as level," +
                "CASE WHEN CORE like '%<AC>AWL</AC>%' THEN '1'" +
                "ELSE '' END as AC from CORE where " +
                "CORE like '%<FREQ>S1</FREQ>%'" +
                "OR CORE like '%<FREQ>S2</FREQ>%'" +
                "OR CORE like '%<FREQ>S3</FREQ>%'" +
                "OR CORE like '%<FREQ>W1</FREQ>%'" +
                "OR CORE like '%<FREQ>W2</FREQ>%'" +
                "OR CORE like '%<FREQ>W3</FREQ>%'" +
                "OR CORE like '%<AC>AWL</AC>%'" +
                "OR CORE like '%<LEVEL%value=\"1\"%'" +
                "OR CORE like '%<LEVEL%value=\"2\"%'" +
                "OR CORE like '%<LEVEL%value=\"3\"%';";
        query[12] = "ALTER TABLE lookup ADD COLUMN frequent int default 0;";
        // Headwords count as frequent only through a frequency band or level. For example, an
        // entry marked only AWL gets a frequency_acad row but no flag here.
        query[13] = "update lookup set frequent=1 where hwd in " +
                "(select hwd from frequency_acad where freq_s <> '' OR freq_w <> '' OR level <> '')";
        query[14] = "ALTER TABLE searchinflections ADD COLUMN frequent int default 0;";
        // Unlike the lookup and phrasalVerbs updates, any frequency_acad row counts here, so an
        // inflection of an AWL-only entry is still flagged frequent.
        query[15] = "update searchinflections set frequent=1 where hwd in " +
                "(select hwd from frequency_acad)";
        query[16] = "ALTER TABLE phrasalVerbs ADD COLUMN frequent int default 0;";
        query[17] = "update phrasalVerbs set frequent=1 where hwd in " +
                "(select hwd from frequency_acad where freq_s <> '' OR freq_w <> '' OR level <> '')";

        // Order matters: each ALTER comes before the update that fills its column, and
        // frequency_acad is created before the updates that read it.
        for(String qry:query){
            db.execSQL(qry);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        double secs = (System.currentTimeMillis()-start)/1000.0;
        System.out.println(secs+"secs");
        db.close();
    }

    /**
     * Picks a random entry for the word of the day and records it as today's notification. It
     * skips entries flagged useforWOD and headwords listed in the WordsToAvoid.txt asset. Returns
     * [id, headword, null] when the notification row is stored, otherwise null.
     */
    public String[] pickWordOfTheDay (Context mContext) {
        String[] data = new String[3];
        SQLiteDatabase db = DatabaseHelper.getReadableDatabase();
        Cursor cursor;
        String WordsToAvoid = null;
        InputStream is = null;
        AssetManager am = mContext.getAssets();
        try {
            is =am.open("WordsToAvoid.txt");//here i am reading inputstream

            WordsToAvoid = readStream(is);
        } catch (IOException e) {
            System.out.println("Problem in opening WordsToAvoid.txt File");
        }finally{
            // The query runs only if the asset opened and a database handle exists; otherwise data
            // keeps its null slots.
            if(is!=null && db!=null){
                try {
                    // One bound value per line of the file, so each listed word is excluded.
                    String[] avoid = WordsToAvoid.trim().split("\\s*\n\\s*");
                    // The placeholder list has one "?" per avoided word. For a file "foo\n  bar
                    // \n", trim and split give ["foo","bar"], and the clause becomes hwd not in
                    // (?,?).
                    cursor = db.rawQuery(String.format(
                            "SELECT id,hwd,CORE from core where id in " +
                                    "(select id from lookup where  useforWOD !='1' and hwd not in (%s) ORDER BY RANDOM() LIMIT 1)",
                                    TextUtils.join(",", Collections.nCopies(avoid.length, "?"))),
                            avoid);
                    // The subquery yields at most one id, so this loop stores at most one id and
                    // headword pair.
                    while (cursor.moveToNext()) {
                        data[0] = cursor.getString(0);
                        data[1] = cursor.getString(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The read handle is closed first, because insertNotification opens and closes its own
        // writable handle.
        db.close();
        long value = insertNotification(data[1], data[0]);

        // insertNotification empties the table before inserting, and userNotifications has no
        // integer primary key. The new row therefore gets rowid 1, so 1 means the insert succeeded
        // and -1 means it failed.
        if(value == 1) {
            return data;
        }
        else {
            return null;
        }

    }

    /**
     * Creates the per-user tables if they are missing; it is safe to repeat because every
     * statement uses "if not exists". It must run before the history, favorites and notification
     * methods touch those tables.
     */
    public void createUserTables(){
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        long start = System.currentTimeMillis();

        String[] query = new String[3];

        query[0] = "create table if not exists history (id text, hwd text, pos text, timestamp integer,frequent int);";
        query[1] = "create table if not exists favorites (id text primary key, hwd text, homnum text,frequent int, entryDate DATETIME);";
        // The primary key on notificationDate allows at most one notification per date.
        query[2] = "create table if not exists userNotifications (id text, hwd text, notificationDate DATETIME primary key, isNotifSeen BIT );";

        for(String qry:query){
            db.execSQL(qry);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        double secs = (System.currentTimeMillis()-start)/1000.0;
        System.out.println(secs+"secs");
        db.close();
    }

}
