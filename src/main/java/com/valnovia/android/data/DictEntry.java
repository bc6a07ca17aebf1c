/*
 * Mutable holder filled one field at a time through setters. homnum and pos have setters but no
 * getters, so only code in this package can read them.
 */
package com.valnovia.android.data;

//One database row of an entry: homograph number, part of speech, picture, entry text and sounds
public class DictEntry {
    /**
     * The fields are package-private, so classes in this package may read or write them without
     * going through the accessors.
     */
    int homnum;
    String pos;
    String pic;
    String wordData;
    String word;
    String usaSound;
    String ukSound;

    /**
     * Leaves every string null and homnum at 0 until the setters run.
     */
    public DictEntry() {
    }

    public void setHomnum(int homnum) {
        this.homnum = homnum;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getWordData() {
        return wordData;
    }

    public void setWordData(String wordData) {
        this.wordData = wordData;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getUsaSound() {
        return usaSound;
    }

    public void setUsaSound(String usaSound) {
        this.usaSound = usaSound;
    }

    public String getUkSound() {
        return ukSound;
    }

    public void setUkSound(String ukSound) {
        this.ukSound = ukSound;
    }
}
