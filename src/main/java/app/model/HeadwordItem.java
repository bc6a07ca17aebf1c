/*
 * Immutable row data: the three values are fixed at construction and only read back through
 * getters, with the title kept as a resource id so its text can be resolved from resources when
 * needed.
 */
package app.model;

import com.valnovia.android.ldoce5.Util.ResultListAdapter;

/**
 * Sliding-menu row (ResultListAdapter view type 2): a key for the click handler, an icon glyph
 * (drawn in the icon font) and the title as a string resource id.
 */
public class HeadwordItem extends ResultListAdapter.ListItem {

    private final String key;
    private final String icon;
    private final int titleRes;

    public HeadwordItem(String key, String icon, int titleRes) {
        this.key = key;
        this.icon = icon;
        this.titleRes = titleRes;
    }

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
