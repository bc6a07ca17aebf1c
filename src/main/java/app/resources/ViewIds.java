/*
 * Each constant simply equals an R id, so the name here can differ from the resource name; for
 * example, detailWebView is R.id.entryWebView and detailContainer is R.id.detailFragmentContainer.
 */
package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Symbolic view and menu-item ids, aliased to the generated R.
 */
public abstract class ViewIds {
    public static final int actionBarMenu = R.id.actionBarMenu;
    public static final int actionBarTitle = R.id.actionBarTitle;
    public static final int bookmarkEmptyText = R.id.bookmarkEmptyText;
    public static final int bookmarkList = R.id.bookmarkList;
    /**
     * bookmarkOptionItem points at the action_settings menu id, not at a resource with a bookmark
     * name.
     */
    public static final int bookmarkOptionItem = R.id.action_settings;
    public static final int bookmarkOptionsButton = R.id.bookmarkOptionsButton;
    public static final int clearAllBookmarks = R.id.clearAllBookmarks;
    public static final int deleteSelected = R.id.deleteSelected;
    public static final int detailContainer = R.id.detailFragmentContainer;
    public static final int detailWebView = R.id.entryWebView;
    /**
     * searchFragment is the id of the leftFragmentContainer view, a container, not the id of a
     * fragment.
     */
    public static final int searchFragment = R.id.leftFragmentContainer;
    public static final int searchResultList = R.id.searchResultsList;
    public static final int searchView = R.id.searchEditText;
    public static final int selectAll = R.id.selectAll;
    public static final int sortDateAscending = R.id.sortDateAscending;
    public static final int sortDateDescending = R.id.sortDateDescending;
    public static final int sortWordAscending = R.id.sortWordAscending;
    public static final int sortWordDescending = R.id.sortWordDescending;
}
