/*
 * Handles the Yes button of the delete-all-history dialog by deleting the words captured at
 * construction through HistoryFragment.deleteWords.
 */
package com.valnovia.android.ldoce5.Fragment;

import app.dictionary.ui.HistoryFragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.valnovia.android.ldoce5.Util.Analytics;

/**
 * Listener class for deleting all history.
 *
 */
class DeleteAllHistoryListener implements DialogInterface.OnClickListener {
    final HistoryFragment fragment;
    final String[] words;

    DeleteAllHistoryListener(HistoryFragment fragment, String[] words) {
        this.fragment = fragment;
        this.words = words;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The list is reloaded only when the delete reports success, but the history_cleared
        // analytics event below is logged either way.
        if (fragment.deleteWords(words)) {
            fragment.reloadList();
        }
        //user answered yes to deleting history
        Bundle eventParams = new Bundle();
        eventParams.putString("eventCategory", "history_page_actions");
        eventParams.putString("eventAction", "delete_all_confirmation");
        eventParams.putString("eventLabel", "history_cleared");

        Analytics.logEvent(eventParams);
    }
}
