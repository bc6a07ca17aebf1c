package com.valnovia.android.ldoce5.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import core.base.app.data.model.IconRowItem;

/**
 * Passes the value of the tapped sliding menu row to the menu listener.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SlidingMenuFragment menu;
    final ListView listView;

    MenuItemClickListener(SlidingMenuFragment fragment, ListView view) {
        this.menu = fragment;
        this.listView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IconRowItem menuItem = (IconRowItem) this.listView.getItemAtPosition(position);
        // Taps are ignored when no listener is registered.
        if (this.menu.menuListener != null) {
            this.menu.menuListener.onMenuItemSelected(menuItem.getValue());
        }
    }
}
