package com.valnovia.android.data;

import java.io.UnsupportedEncodingException;

//Used to package word and unique id in one container, used for storing and retrieval
public class IdWord implements Comparable<IdWord> {
    public final String word;
    public final Integer id;

    public IdWord(String s, Integer id) {
        this.word = s;
        this.id = id;
    }

    @Override
    public int compareTo(IdWord another) {
        // Case-insensitive ordering, so "apple" sorts before "Banana".
        return word.toUpperCase().compareTo(another.word.toUpperCase());
    }

    @Override
    public String toString() {
        // Round-tripping through UTF-8 returns the same text for valid strings; the original word
        // is the fallback if the charset is unavailable.
        String ret="";
        try {
            byte[] b=word.getBytes("UTF-8");
            ret=new String(b,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ret=word;
        }
        return ret;
    }
}
