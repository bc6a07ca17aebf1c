/*
 * Turns a tap on a row of the sliding menu's list into a callback: the row's HeadwordItem is
 * looked up by position and its key is handed to the fragment's listener.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.model.HeadwordItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SlidingMenuFragment menu;
    final ListView listView;

    MenuItemClickListener(SlidingMenuFragment fragment, ListView view) {
        this.menu = fragment;
        this.listView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the stored list view, not from parent, and the cast needs that
        // list's adapter to hold HeadwordItem objects.
        HeadwordItem menuItem = (HeadwordItem) this.listView.getItemAtPosition(position);
        // With no listener set, the tap is ignored.
        if (this.menu.listener != null) {
            this.menu.listener.onMenuItemSelected(menuItem.getKey());
        }
    }
}
