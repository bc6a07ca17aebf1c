/*
 * Plain holder whose public label and id are set by callers; only label has a setter, and the
 * no-argument constructor leaves id at 0 until it is assigned.
 */
package app.model;

import com.valnovia.android.ldoce5.Util.ResultListAdapter;

/**
 * Row of the "additional information" chooser on the entry page (ResultListAdapter view type 6):
 * a label and the page type id (1001 etymology, 1002 verb table, 1003 collocations, 1004
 * thesaurus).
 */
public class AudioItem extends ResultListAdapter.ListItem {

    public String label;
    public int id;

    public AudioItem() {
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
