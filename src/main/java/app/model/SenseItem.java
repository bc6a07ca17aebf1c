/*
 * Adds an immutable homnum to IndexItem. getEntryId just returns the inherited id, and isFrequent
 * is always false because the constructor passes false up.
 */
package app.model;

/**
 * Core-vocabulary row (ResultListAdapter view type 4): headword, entry id and homograph number.
 * These rows carry no frequent flag.
 */
public class SenseItem extends IndexItem {

    private final String homnum;

    public SenseItem(String headword, String entryId, String homnum) {
        super(headword, entryId, false);
        this.homnum = homnum;
    }

    public String getEntryId() {
        return getId();
    }

    public String getHomnum() {
        return homnum;
    }
}
