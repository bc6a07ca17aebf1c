/*
 * Handles the Cancel button of the delete-all-bookmarks dialog. It deletes nothing and only
 * records the cancellation as an analytics event.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.valnovia.android.ldoce5.Util.Analytics;

/**
 * Listener class for canceling deleting all favorites.
 *
 */
class CancelDeleteAllListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    CancelDeleteAllListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        //If user cancels the delete alert window
        System.out.println();

        //Analytics
        Bundle params = new Bundle();

        // The label is left empty here, while the confirm path labels its event bookmark_cleared.
        params.putString("eventCategory", "view_bookmark_button_action");
        params.putString("eventAction", "bookmarks_cancel_button_tapped");
        params.putString("eventLabel", "");

        Analytics.logEvent(params);
    }
}
