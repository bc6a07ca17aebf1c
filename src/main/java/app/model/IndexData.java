/*
 * Immutable bundle of three references produced by index building; the lists and the map are
 * stored without copying, so changes made to them after construction are visible here.
 */
package app.model;

import java.util.List;
import java.util.Map;

/** Result of building an index page: the rows, the side-index entries, and key → position. */
public class IndexData {

    public final List<IndexItem> items;
    public final List<IndexEntry> entries;
    public final Map<String, Integer> positions;

    public IndexData(List<IndexItem> items, List<IndexEntry> entries, Map<String, Integer> positions) {
        this.items = items;
        this.entries = entries;
        this.positions = positions;
    }
}
