/*
 * Holds a count and a list of DictEntry values, set by the two-argument constructor, plus an id
 * and a word that are only set through their setters.
 */
package com.valnovia.android.data;

import java.util.List;

public class WordHolderJson {
    int num;
    List<DictEntry> entries;
    Integer id;
    String word;

    public WordHolderJson() {
    }

    public WordHolderJson(int num, List<DictEntry> entries) {
        this.num = num;
        this.entries = entries;
    }

    public List<DictEntry> getEntries() {
        return entries;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
