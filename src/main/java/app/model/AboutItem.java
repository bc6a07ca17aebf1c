/*
 * Adds a page-id accessor over IndexItem, so About and History rows read the stored id under the
 * name that fits their list.
 */
package app.model;

/**
 * About / front-matter / history row (ResultListAdapter view type 5). The second constructor
 * argument is the page id in the About lists (a string resource id as decimal text) and the
 * entry id in History.
 */
public class AboutItem extends IndexItem {

    public AboutItem(String title, String pageId, boolean frequent) {
        super(title, pageId, frequent);
    }

    public String getPageId() {
        return getId();
    }
}
