/*
 * Immutable row with the same three fields as IndexItem but not derived from it, so it has no
 * selection flag and cannot be cast to IndexItem. getHwd and getHeadwordId are second accessors
 * over the same two fields.
 */
package app.model;

import com.valnovia.android.ldoce5.Util.ResultListAdapter;

/**
 * Search result row (ResultListAdapter view type 3), also the result of the inflection lookup.
 * The "no matches" row has the message as headword and id "".
 */
public class WordEntry extends ResultListAdapter.ListItem {

    private final String headword;
    private final String id;
    private final boolean frequent;

    public WordEntry(String headword, String id, boolean frequent) {
        this.headword = headword;
        this.id = id;
        this.frequent = frequent;
    }

    public String getHeadword() {
        return headword;
    }

    /** Same as getHeadword. */
    public String getHwd() {
        return headword;
    }

    public String getId() {
        return id;
    }

    /** Same as getId. */
    public String getHeadwordId() {
        return id;
    }

    public boolean isFrequent() {
        return frequent;
    }
}
