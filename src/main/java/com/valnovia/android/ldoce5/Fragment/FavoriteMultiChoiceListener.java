/*
 * Keeps three selection records in step: the ListView's checked positions, the adapter's
 * selection, and each row's selected flag. All three are updated from onItemCheckedStateChanged
 * and all are cleared in onDestroyActionMode. onCreateActionMode stores the mode on the fragment,
 * and the reference is dropped again when the mode ends.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import app.model.IndexItem;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Long press on the bookmarks: select rows, then delete them or toggle select all. The title shows
 * checked rows over all rows, e.g. "3/10".
 */
class FavoriteMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final FavoritesFragment fragment;
    final ListView listView;
    final RowAdapter adapter;

    FavoriteMultiChoiceListener(FavoritesFragment fragment, ListView listView, RowAdapter adapter) {
        this.fragment = fragment;
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        ((IndexItem) adapter.getItem(position)).setSelected(checked);
        if (checked) {
            adapter.selectItem(position);
        } else {
            adapter.deselectItem(position);
        }
        mode.setTitle(listView.getCheckedItemCount() + "/" + listView.getCount());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.bookmark_selection, menu);
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so it is not refreshed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.deleteSelected) {
            List<String> idsToDelete = new ArrayList<String>();
            // getCheckedItemPositions can keep entries valued false for rows that were unchecked,
            // hence the valueAt test. For example, {1:true, 3:false, 4:true} deletes only the ids
            // of rows 1 and 4.
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < checkedItems.size(); i++) {
                if (checkedItems.valueAt(i)) {
                    idsToDelete.add(((IndexItem) adapter.getItem(checkedItems.keyAt(i))).getId());
                }
            }
            String[] ids = idsToDelete.toArray(new String[idsToDelete.size()]);
            // The web-view sync and the reload run only when removeFavorites reports success; the
            // mode finishes either way.
            if (DictionaryHelper.removeFavorites(ids)) {
                fragment.syncFavoritesToWebView(ids);
                fragment.reloadFavorites();
            }
            mode.finish();
            return true;
        } else if (item.getItemId() == R.id.selectAll) {
            // Toggles: all rows checked clears them, otherwise all are checked.
            boolean check = listView.getCheckedItemCount() != listView.getCount();
            for (int i = 0; i < listView.getCount(); i++) {
                listView.setItemChecked(i, check);
            }
            mode.setTitle(listView.getCheckedItemCount() + "/" + listView.getCount());
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears every row, not only the checked ones, so no stale flag survives. Every adapter
        // item must be an IndexItem for this cast.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((IndexItem) adapter.getItem(i)).setSelected(false);
        }
        adapter.clearSelection();
        // A null value tells the fragment that no action mode is active.
        fragment.actionMode = null;
    }
}
