/*
 * Extends IndexItem with two immutable extras, the homograph number and the bookmark date, and
 * overrides equality so that only ids are compared.
 */
package app.model;

/**
 * Bookmark row (ResultListAdapter view type 7): headword with its homograph number and the date
 * the bookmark was made. Two items are equal when their ids are equal, so an item built from the
 * entry page matches the bookmark row of the same entry.
 */
public class ExampleSenseItem extends IndexItem {

    private final String homnum;
    private final String entryDate;

    public ExampleSenseItem(String headword, String id, String homnum, boolean frequent, String entryDate) {
        super(headword, id, frequent);
        this.homnum = homnum;
        this.entryDate = entryDate;
    }

    public String getHomnum() {
        return homnum;
    }

    public String getEntryDate() {
        return entryDate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExampleSenseItem)) {
            return false;
        }
        String otherId = ((ExampleSenseItem) other).getId();
        // Title, homnum, date and frequent flag are ignored, so two rows with the same id but
        // different dates are equal; two null ids are also equal.
        return getId() == null ? otherId == null : getId().equals(otherId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal ids give equal hashes and a null id hashes to 0, so
        // these items work as HashSet or HashMap keys.
        return getId() == null ? 0 : getId().hashCode();
    }
}
