package app.model;

import com.valnovia.android.ldoce5.Util.ResultListAdapter;

/**
 * Core-vocabulary row (ResultListAdapter view type 4): headword, entry id and homograph number.
 */
public class SenseItem extends ResultListAdapter.ListItem {

    private final String headword;
    private final String entryId;
    private final String homnum;

    /** Selection flag; ResultListAdapter reads it as {@code d}. */
    public boolean d;

    public SenseItem(String headword, String entryId, String homnum) {
        this.headword = headword;
        this.entryId = entryId;
        this.homnum = homnum;
    }

    public String getHeadword() {
        return headword;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getHomnum() {
        return homnum;
    }

    public boolean isSelected() {
        return d;
    }

    public void setSelected(boolean selected) {
        d = selected;
    }

    /** Row text (ResultListAdapter). */
    public String a() {
        return headword;
    }

    /** Homograph number, drawn as a superscript (ResultListAdapter). */
    public String e() {
        return homnum;
    }

    /** Highlight colour flag (ResultListAdapter); these rows carry no frequent flag. */
    public boolean c() {
        return false;
    }
}
