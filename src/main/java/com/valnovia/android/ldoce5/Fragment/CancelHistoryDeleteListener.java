/*
 * Handles the Cancel button of the delete-all-history dialog, leaving the history unchanged and
 * only writing a line to standard output.
 */
package com.valnovia.android.ldoce5.Fragment;

import app.dictionary.ui.HistoryFragment;

import android.content.DialogInterface;

/**
 * Listener class for canceling deleting all history.
 *
 */
class CancelHistoryDeleteListener implements DialogInterface.OnClickListener {
    final HistoryFragment fragment;


    CancelHistoryDeleteListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        System.out.println("User cancelled the dialog");
    }
}
