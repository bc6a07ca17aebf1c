/*
 * Keeps two lists of word and id pairs, bookmarks and history, each as one string in a private
 * SharedPreferences file. Every list is encoded as word, ID_DELIMETER, id, with entries joined by
 * DELIMETER, so [("cat",5),("dog",7)] becomes "cat~~~~5,,,,dog~~~~7". Each change decodes the
 * whole string with process, edits the list and writes it back through makeString and a setter.
 * New entries go at the end, so index 0 is always the oldest.
 */
package com.valnovia.android.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataStorage {
    public static final int MAX_BOOKMARKS=100;
    public static final int MAX_HISTORY=150;
    public static final String DELIMETER=",,,,";
    public static final String ID_DELIMETER="~~~~";
    public static final String GAME_PREFERENCES="PEARSONDictPreferences";
    public static final String BOOKMARKS="BOOKMARKS";
    public static final String HISTORY="HISTORY";
    SharedPreferences sharedPreferences;


    /**
     * The preferences handle is opened once here, and every read and write of this instance goes
     * through it.
     */
    public DataStorage(Activity act){
        sharedPreferences=act.getSharedPreferences(GAME_PREFERENCES, Context.MODE_PRIVATE);
    }

    private String getBookMarks(){
        return sharedPreferences.getString(BOOKMARKS,"");
    }
    private String getHistory(){
        return sharedPreferences.getString(HISTORY,"");
    }

    /**
     * An empty string gives an empty list without splitting. An entry that does not split into
     * exactly two parts is logged and skipped. An entry whose id is not an integer is skipped
     * after its stack trace is printed.
     */
    private List<IdWord> process(String in){
        List<IdWord> list=new ArrayList<IdWord>();
        if(in.length()>0) {
            String[] bookmarks = in.split(DELIMETER);

            for (String s : bookmarks) {
                String[] idp=s.split(ID_DELIMETER);
                if(idp.length==2) {
                    String word=idp[0];
                    try {
                        int id=Integer.parseInt(idp[1]);
                        list.add(new IdWord(word,id));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.d("DATA", "NO DATA FOUND "+s+" "+idp.length);
                }
            }
        }
        return  list;
    }

    public List<IdWord> getBookMarksList(){
        String s=getBookMarks();
        List<IdWord> l=process(s);
        // Sorting is case-insensitive by word; the stored string keeps the order of adding.
        Collections.sort(l);
        return l;
    }

    /**
     * The history list is not sorted, so it stays oldest first.
     */
    public  List<IdWord> getHistoryList(){
        return process(getHistory());
    }

    public void deleteAllBookMarks(){
        setBookmarks("");
    }
    public void deleteAllHistory(){
        setHistory("");
    }

    /**
     * Removes every bookmark whose word equals the argument exactly, case-sensitively, and then
     * rewrites the stored string.
     */
    public void deleteBookMark(String in){
        List<IdWord> list=process(getBookMarks());
        list=deleteFromList(list,in);
        setBookmarks(makeString(list));
    }

    /**
     * An empty list yields "", which process reads back as an empty list.
     */
    private String makeString(List<IdWord> in){
        StringBuilder sb=new StringBuilder();
        for(int x=0;x<in.size();x++){
            IdWord i=in.get(x);
            sb.append(i.word);
            sb.append(ID_DELIMETER);
            sb.append(i.id);
            if(x+1<in.size()){
                sb.append(DELIMETER);
            }
        }
        return sb.toString();
    }

    /**
     * Callers pass 0 to drop the oldest entry.
     */
    public void deleteFromList(List<IdWord> list,int x){
        list.remove(x);
    }

    public void addBookMarks(IdWord in){
        List<IdWord> list=process(getBookMarks());
        // At 100 entries the oldest is dropped before adding, so the list never exceeds
        // MAX_BOOKMARKS.
        if(list.size()>=MAX_BOOKMARKS){
            deleteFromList(list,0);
        }

        list.add(in);

        setBookmarks(makeString(list));
    }

    /**
     * Builds a new list and leaves listIn unchanged, so callers must use the list it returns.
     */
    public List<IdWord> deleteFromList(List<IdWord> listIn,String s){
        List<IdWord> list=new ArrayList<IdWord>();
        for(IdWord i:listIn){
            if(!i.word.equals(s)) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * The same word is removed first, so looking it up again moves it to the end instead of adding
     * a duplicate. The cap is checked only after that removal.
     */
    public void addHistory(IdWord in){
        List<IdWord> list=getHistoryList();
        list=deleteFromList(list,in.word);

        if(list.size()>=MAX_HISTORY){
            deleteFromList(list, 0);
        }

        list.add(in);
        setHistory(makeString(list));
    }

    private void setBookmarks(String s){
        SharedPreferences.Editor edit=sharedPreferences.edit();

        edit.putString(BOOKMARKS,s);
        // commit saves the change before returning.
        edit.commit();
    }

    private void setHistory(String s){
        SharedPreferences.Editor edit=sharedPreferences.edit();

        edit.putString(HISTORY,s);
        edit.commit();
    }
}
