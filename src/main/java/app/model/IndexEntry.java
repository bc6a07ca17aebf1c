/*
 * Immutable pair of a side-index key and a start position, with two alias getters that each return
 * the same field.
 */
package app.model;

/**
 * Side-index entry: a letter (or key) and the list position where its run of rows starts. The
 * third constructor argument (end of the run) is not used by any caller and is not kept.
 */
public class IndexEntry {

    private final String key;
    private final int position;

    /**
     * Passing end has no effect, so two entries that differ only in end read back identically.
     */
    public IndexEntry(String key, int position, int end) {
        this.key = key;
        this.position = position;
    }

    public String getKey() {
        return key;
    }

    /** Same as getKey. */
    public String getLetter() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    /** Same as getPosition. */
    public int getStartIndex() {
        return position;
    }
}
