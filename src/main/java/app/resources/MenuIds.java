/*
 * Holds menu resource ids: raw literals named after their hex, plus three readable names copied
 * from R.menu when the class initializes.
 */
package app.resources;

import com.valnovia.android.ldoce5.R;

public abstract class MenuIds {
    public static int res7F0C0001 = 0x7F0C0001;
    public static int res7F0C0004 = 0x7F0C0004;
    public static int res7F0C000E = 0x7F0C000E;
    public static int res7F0C0010 = 0x7F0C0010;
    public static int res7F0C0011 = 0x7F0C0011;
    public static int res7F0C0012 = 0x7F0C0012;

    // Symbolic names read by the code, aliased to the generated R.
    public static int bookmarkSelection = R.menu.bookmark_selection;
    /**
     * The sort and selection menus are separate resources, so each needs its own field.
     */
    public static int bookmarkSort = R.menu.bookmark_sort;
    public static int historyActions = R.menu.history_actions;
}
