/*
 * Holds immutable row data (headword, id, frequent flag) plus one mutable selection flag. The
 * three final fields are fixed at construction, while selected changes as rows are checked and
 * unchecked in a selection mode.
 */
package app.model;

import com.valnovia.android.ldoce5.Util.ResultListAdapter;

/**
 * List row with a headword, an id and a frequent flag (ResultListAdapter view type 0). Index
 * letter rows have id "", the index back row is ("A-Z", "##BackButton##"). Also the base of
 * AboutItem and ExampleSenseItem, whose rows use the selection flag.
 */
public class IndexItem extends ResultListAdapter.ListItem {

    private final String headword;
    private final String id;
    private final boolean frequent;

    /**
     * The one selection flag of the row (multi-select in History and Bookmarks). ResultListAdapter
     * reads it directly; other code sets it through setSelected.
     */
    public boolean selected;

    public IndexItem(String headword, String id, boolean frequent) {
        this.headword = headword;
        this.id = id;
        this.frequent = frequent;
    }

    public String getHeadword() {
        return headword;
    }

    public String getId() {
        return id;
    }

    public boolean isFrequent() {
        return frequent;
    }

    /**
     * Writes the same public field that ResultListAdapter reads. FavoriteMultiChoiceListener sets
     * it for each row the user checks and clears it on every row when its action mode ends.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
