/*
 * Answers dictionary lookups from one SQLite database, opened once when the class is first used
 * and shared through the single instance. A word is looked up in the table entry_ plus its first
 * character, and a word that does not start with a to z gets an empty list. The prefix, wildcard
 * and exact searches return Word items that carry only an id and the word. find and findById
 * return DictEntry rows with the full entry data. Each list method closes its cursor before
 * returning, while getMatchesPartialCursor hands its open cursor to the caller.
 */
package com.valnovia.android.ldoce5;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.valnovia.android.data.DictEntry;
import com.valnovia.android.sqllite.DatabaseHelper;
import com.valnovia.android.sqllite.DbLetterIndex;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dictionary that stores word definitions locally on the phone.
 */
public class Dictionary {
    /**
     * Result row for list searches. Every Word built in this class gets an empty string as its
     * definition, and only id and word come from the database.
     */
    public static class Word {
        public final Integer id;
        public final String word;
        public final String definition;

        /**
         * Encodes the word as UTF-8 and decodes it back, which yields the same characters. If the
         * encoding throws, it falls back to the stored word.
         */
        public String toString(){
           String s = "";
             try {
                 byte[] raw = this.word.getBytes("UTF-8");
                 s = new String(raw, "UTF-8");
            }catch (UnsupportedEncodingException e){
               e.printStackTrace();
               s = this.word;
             }

            return s;
        }
        public Word(final Integer id, final String word, final String definition) {
            this.id = id;
            this.word = word;
            this.definition = definition;
        }
    }

    /**
     * Created during class initialisation, so the database is opened the first time any code
     * touches Dictionary, before any lookup can run.
     */
    private static final Dictionary sInstance = new Dictionary();

    SQLiteDatabase database;

    /**
     * Entries sit only in the tables entry_a to entry_z, so a word starting with any other
     * character (a digit, an apostrophe, an accented letter) has no table to read.
     */
    private static boolean hasTable(char firstLetter) {
        char c = Character.toLowerCase(firstLetter);
        return c >= 'a' && c <= 'z';
    }

    /**
     * Returns the only instance of the dictionary.
     */
    public static Dictionary getInstance() {
        return sInstance;
    }

    // Private constructor to enforce singleton
    private Dictionary() {
        // The whole app shares this one handle, and no method here closes it.
        database = DatabaseHelper.openDatabase();
    }

    /**
     * Returns the words starting with the given prefix, or an empty list if
     * the prefix is null or empty.
     */
    public List<Word> getMatches(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Collections.emptyList();
        }
        return getMatchesPartial(prefix);
    }


    /**
     * Exact lookup by whole word. The query already filters with "=", and afterwards only rows
     * whose word is equal by Java equals() are kept. If that filter leaves nothing, every row the
     * query returned is given back instead.
     */
    public List<Word> getMatchesFull(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Collections.emptyList();
        }

        char firstLetter = prefix.charAt(0);

        if (!hasTable(firstLetter)) {
            return Collections.emptyList();
        }

        // firstLetter is concatenated as typed. SQLite compares table names without regard to
        // ASCII case, so "Cat" reads entry_C, which is the same table as entry_c.
        String statement = "select id, word, pos from entry_"+firstLetter+" where word = ?";
        String[] strValues = {prefix};

        Cursor cursor = database.rawQuery(statement, strValues);

        // An empty result closes the cursor at once and returns the shared immutable empty list.
        // Callers must not add to it.
        if (!cursor.moveToFirst()) {
            // no rows matched
            Log.d("getMatchesFull Arrays", "Cannot move to first");
            cursor.close();
            return Collections.emptyList();

        }

        List<Word> matchingWords = new ArrayList<Word>();
        do {
            int id = cursor.getInt(0);
            String word = cursor.getString(1);
            String pos = "";

              Word entry = new Word(id,word, pos);
            matchingWords.add(entry);
        } while (cursor.moveToNext());


        cursor.close();

        // For example, query "bank" with rows "bank" and "bank" keeps both. Only when no row is
        // equal by equals() does the loop fall through to return matchingWords.
        List<Word> perfectMatch = new ArrayList<Word>();
        for(Word s : matchingWords){
            if(s.word.equals(prefix)){
                perfectMatch.add(s);
            }
        }

        if(perfectMatch.size() > 0){
          return  perfectMatch;
        }


        return matchingWords;
    }



    /**
     * Reads the table Entry rather than the per-letter tables, with no empty or first-letter
     * check. The caller owns the returned cursor and must close it.
     */
    public Cursor getMatchesPartialCursor(String prefix) {
        String statement = "select word, pos from Entry  where word like ?";
        String[] strValues = {prefix+"%"};


        return database.rawQuery(statement, strValues);
    }



    /**
     * Returns empty unless the first character is a letter a to z, which also rejects a leading
     * wildcard.
     * "cat" becomes "cat%". "c?t" becomes "c_t", which matches three-letter words only, because no
     * '%' is appended once a wildcard is used. SQLite LIKE ignores ASCII case by default.
     */
    public List<Word> getMatchesPartial(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Collections.emptyList();
        }

        // The table is picked before any wildcard is replaced. Since the first character has
        // already passed hasTable, no replacement can change it.
        char firstLetter = prefix.charAt(0);

        if(!hasTable(firstLetter)){
            return Collections.emptyList();
        }

        // '?' and '*' are wildcards and turn into their LIKE counterparts
        boolean hasWildcard = false;

        if(prefix.indexOf("?")>-1){
            prefix = prefix.replace("?", "_");
            hasWildcard = true;
        }

        if(prefix.indexOf("*")>-1){
            // For example, "re*ed" becomes "re%ed", which matches words starting with "re" and
            // ending with "ed".
            prefix = prefix.replace('*', '%');
            hasWildcard = true;
        }

        if(!hasWildcard){
            prefix += "%";
        }
        System.out.println("query = "+prefix);

        String statement;
        String[] strValues = {prefix};

        // The value is bound as a parameter, so the wildcards work but the text cannot change the
        // SQL. Only the a to z table letter is concatenated.
        statement = "select id, word, pos from entry_" + firstLetter + " where word LIKE ?";

          Cursor cursor  = database.rawQuery(statement,strValues);

        if (!cursor.moveToFirst()) {
            // no rows matched
            Log.d("getMatchesPartial Arrays", "Cannot move to first");
            cursor.close();
            return Collections.emptyList();

        }

        List<Word> matchingWords = new ArrayList<Word>();
        // Starts empty so the first row is always kept. Only adjacent repeats collapse: rows
        // "bank", "bank", "bar" become "bank", "bar", and the id of the first "bank" is kept.
        String last = "";
        do {
            Integer id = cursor.getInt(0);
            String word = cursor.getString(1);
            String pos = "";
            // skip consecutive duplicates
            if(!word.equals(last)){
                Word entry = new Word(id,word, pos);
                matchingWords.add(entry);
            }
            last = word;
        } while (cursor.moveToNext());

        cursor.close();
        return matchingWords;

    }

    /**
     * DbLetterIndex.getTable maps the id to the letter of the table that holds it, and all of that
     * table's rows with that id are returned as DictEntry.
     */
    public List<DictEntry> findById(Integer id) {

        char c = DbLetterIndex.getTable(id);
        String statement = "select  homnum, pos,pic, pdata, word, usa, uk  from  entry_"+c+" where id = ?";
        String[] strValues = {id.toString()};

        Cursor cursor = database.rawQuery(statement,strValues );


        if (!cursor.moveToFirst()) {
            // no rows matched
            Log.d("findById Arrays", "Cannot move to first");
            cursor.close();
            return Collections.emptyList();

        }

        List<DictEntry> matchingList = new ArrayList<DictEntry>();
        do {
            DictEntry entry = new DictEntry();

            int homnum = cursor.getInt(0);
            // A homnum of zero or less leaves the DictEntry's homnum unset, so only positive
            // homograph numbers are copied.
            if(homnum > 0)
                entry.setHomnum(homnum);

            entry.setPos(cursor.getString(1));

            entry.setPic(cursor.getString(2));

            // Column pdata, the stored entry data, is passed through unchanged as the entry's word
            // data.
            entry.setWordData(cursor.getString(3));

            entry.setWord(cursor.getString(4));

            entry.setUsaSound(cursor.getString(5));

            entry.setUkSound(cursor.getString(6));
            matchingList.add(entry);

        } while (cursor.moveToNext());
        cursor.close();
        return matchingList;

    }


    /**
     * Full-entry lookup by exact word, with the same column mapping as findById and the same
     * fallback as getMatchesFull: rows equal by equals() are preferred, otherwise all returned
     * rows are given back.
     */
    public List<DictEntry> find(String word) {
        if (TextUtils.isEmpty(word)) {
            return Collections.emptyList();
        }else{

            // This block only prints the word after a UTF-8 round trip. Nothing it produces is
            // used later.
            try {
                byte[] raw = word.getBytes("UTF-8");
                String shit = new String(raw, "UTF-8");
                System.out.println("shit = " + shit);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        if(word.indexOf("'")>-1){
            word = word.replace("'", "\'");
        }

        System.out.println("word = " + word);


        // Read only after the empty check above, so charAt(0) cannot fail here.
        char letter = word.charAt(0);

        if (!hasTable(letter)) {
            return Collections.emptyList();
        }
        String statement = "select  homnum, pos,pic, pdata, word, usa, uk  from  entry_"+letter+" where word = ?";
        String[] strValues = {word};

        Cursor rawQuery = database.rawQuery(statement, strValues);



        if (!rawQuery.moveToFirst()) {
            // no rows matched
            Log.d("find Arrays", "Cannot move to first");
            rawQuery.close();
            return Collections.emptyList();

        }

        List<DictEntry> matchingList = new ArrayList<DictEntry>();
        do {
            DictEntry entry = new DictEntry();

            int homnum = rawQuery.getInt(0);
            if(homnum > 0)
                entry.setHomnum(homnum);

            entry.setPos(rawQuery.getString(1));

            entry.setPic(rawQuery.getString(2));

            entry.setWordData(rawQuery.getString(3));

            entry.setWord(rawQuery.getString(4));

            entry.setUsaSound(rawQuery.getString(5));

            entry.setUkSound(rawQuery.getString(6));
            matchingList.add(entry);

        } while (rawQuery.moveToNext());
        rawQuery.close();


        // Compares with the word as bound in the query. An entry whose stored word is null would
        // throw here.
        List<DictEntry> perfectMatch = new ArrayList<DictEntry>();
        for(DictEntry s : matchingList){
            if(s.getWord().equals(word)){
                perfectMatch.add(s);
            }
        }

        if(perfectMatch.size() > 0){
            return  perfectMatch;
        }

        return matchingList;

    }

    /**
     * Plain prefix search: unlike getMatchesPartial, '?' and '*' are not translated, and "%" is
     * always appended, so "cat" becomes "cat%".
     */
    public List<Word> getMatchesPartialString(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Collections.emptyList();
        }

        char firstLetter = prefix.charAt(0);

        if (!hasTable(firstLetter)) {
            return Collections.emptyList();
        }

        prefix += "%";

        String statement;
        String[] strValues = {prefix};

          statement = "select id, word, pos from entry_" + firstLetter + " where word like ?";

        Cursor cursor = database.rawQuery(statement,strValues );

        if (!cursor.moveToFirst()) {
            // no rows matched

            Log.d("getMatchesPartialString Arrays", "Cannot move to first");
            cursor.close();
            return Collections.emptyList();

        }

        List<Word> matchingWords = new ArrayList<Word>();
        String last = "";
        do {
            Integer id = cursor.getInt(0);
            String word = cursor.getString(1);
            String pos = "";

            // Adjacent repeated words collapse to the first one, as in getMatchesPartial.
            if(!word.equals(last)){
                Word entry = new Word(id,word, pos);
                matchingWords.add(entry);
            }
            last = word;
        } while (cursor.moveToNext());

        cursor.close();

        return matchingWords;

    }


    /**
     * Same as getMatchesPartialString, but only rows whose com3000 column equals 1 are returned.
     */
    public List<Word> getMatchesPartialStringCom3000(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Collections.emptyList();
        }

        char firstLetter = prefix.charAt(0);

        if (!hasTable(firstLetter)) {
            return Collections.emptyList();
        }

        prefix += "%";

        String statement;
        String[] strValues = {prefix};

        // The flag test sits in the SQL, so the duplicate skipping below sees only flagged rows.
        statement = "select id, word, pos from entry_" + firstLetter + " where com3000=1 AND word like ?";

        Cursor cursor = database.rawQuery(statement,strValues );

        if (!cursor.moveToFirst()) {
            // no rows matched

            Log.d("getMatchesPartialStringCom3000 Arrays", "Cannot move to first");
            cursor.close();
            return Collections.emptyList();

        }

        List<Word> matchingWords = new ArrayList<Word>();
        String last = "";
        do {
            Integer id = cursor.getInt(0);
            String word = cursor.getString(1);
            String pos = "";

            if(!word.equals(last)){
                Word entry = new Word(id,word, pos);
                matchingWords.add(entry);
            }
            last = word;
        } while (cursor.moveToNext());

        cursor.close();

        return matchingWords;

    }


    /**
     * Same as getMatchesPartialString, but restricted to rows whose defvoc column equals 1.
     */
    public List<Word> getMatchesPartialStringDefiningVocabulary(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return Collections.emptyList();
        }

        char firstLetter = prefix.charAt(0);

        if (!hasTable(firstLetter)) {
            return Collections.emptyList();
        }

        prefix += "%";

        String statement;
        String[] strValues = {prefix};

        // The flag is fixed in the SQL, and only the LIKE pattern is bound as a parameter.
        statement = "select id, word, pos from entry_" + firstLetter + " where defvoc=1 AND word like ?";

        Cursor cursor = database.rawQuery(statement,strValues );

        if (!cursor.moveToFirst()) {
            // no rows matched

            Log.d("getMatchesPartialStringDefiningVocabulary Arrays", "Cannot move to first");
            cursor.close();
            return Collections.emptyList();

        }

        List<Word> matchingWords = new ArrayList<Word>();
        String last = "";
        do {
            Integer id = cursor.getInt(0);
            String word = cursor.getString(1);
            String pos = "";

            if(!word.equals(last)){
                Word entry = new Word(id,word, pos);
                matchingWords.add(entry);
            }
            last = word;
        } while (cursor.moveToNext());

        cursor.close();

        return matchingWords;

    }
}
