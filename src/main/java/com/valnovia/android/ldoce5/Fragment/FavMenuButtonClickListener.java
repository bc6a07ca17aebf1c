/*
 * Opens the bookmarks popup menu anchored on the favorites menu button. It inflates
 * R.menu.popup_menu and sends item clicks to a PopupMenuItemClickListener built around this
 * listener. Every item title is restyled through the fragment before the popup is shown.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import com.valnovia.android.ldoce5.R;

/**
 * Listener class for the favorites menu button.
 *
 */
class FavMenuButtonClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;
    final Button menuButton;

    FavMenuButtonClickListener(FavoritesFragment fragment, Button menuButton) {
        this.fragment = fragment;
        this.menuButton = menuButton;
    }

    //Show the favorites menu options
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), menuButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));

        Menu menu = popup.getMenu();

        // Titles are restyled before show() so that the popup's first rendering already uses the
        // custom font.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            fragment.styleMenuItemTitle(item);
        }
        popup.show();
    }
}
