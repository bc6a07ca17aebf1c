/*
 * Expands short part-of-speech labels into full words through a static map that is filled once
 * when the class loads. get returns the expansion for a known label and otherwise the label
 * unchanged.
 */
package com.valnovia.android.data;

import java.util.HashMap;
import java.util.Map;

public class PosExpanded {

    /**
     * Keys are exact and case-sensitive, including combined forms such as "adj, n". Some full
     * forms map to themselves, and some pairs collapse, so "adv, prep" gives "adverb".
     */
    static Map<String,String> map=new HashMap<String, String>();

    static{
        map.put("abbrev", "abbreviation");
        map.put("adj", "adjective");
        map.put("adj, adv", "adjective, adverb");
        map.put("adjective, adverb", "adjective, adverb");
        map.put("adverb, adjective", "adverb, adjective");
        map.put("adj, n", "adjective, noun");
        map.put("adj, v", "adjective, verb");
        map.put("adjective", "adjective");
        map.put("adv", "adverb");
        map.put("adv, adj", "adverb");
        map.put("adv, prep", "adverb");
        map.put("auxiliary verb", "auxiliary verb");
        map.put("conjunction", "conjunction");
        map.put("definite article", "definite article");
        map.put("determiner", "determiner");
        map.put("indefinite article", "indefinite article");
        map.put("interj", "interjection");
        map.put("interjection", "interjection");
        map.put("modal verb", "modal verb");
        map.put("n", "noun");
        map.put("n, adj", "noun, adjective");
        map.put("noun", "noun");
        map.put("number", "number");
        map.put("phr v", "phrasal verb");
        map.put("possessive adj", "possessive adjective");
        map.put("possessive pron", "possessive pronoun");
        map.put("predeterminer", "predeterminer");
        map.put("prefix", "prefix");
        map.put("prep", "preposition");
        map.put("pron", "pronoun");
        map.put("quantifier", "quantifier");
        map.put("suffix", "suffix");
        map.put("v", "verb");
        map.put("verb", "verb");
        map.put("pronoun", "pronoun");
        map.put("adjective, noun", "adjective, noun");
        map.put("phrasal verb", "phrasal verb");
        map.put("adverb, preposition","adverb, preposition");
        map.put("v phrase", "verb phrase");

    }

    /**
     * null gives "". The input is trimmed before lookup, so " phr v " gives "phrasal verb", while
     * an unknown key such as "Noun" comes back trimmed but not expanded.
     */
    public static String get(String s){
        String ret = "";
        
        if (s == null) {
            return ret;
        }

        s=s.trim();
        if(map.containsKey(s)){
            ret=map.get(s);
        }else{
            return s;
        }

        return ret;
    }
}
