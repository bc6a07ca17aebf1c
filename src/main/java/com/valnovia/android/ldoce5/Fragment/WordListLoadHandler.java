/*
 * Each message carries one batch of SenseItem rows in obj. handleMessage appends the batch to the
 * list shared with the fragment, rebinds the adapter, builds index entries for that batch only,
 * and then reports success through the fragment's listener.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valnovia.android.ldoce5.Util.RowAdapter;

import app.model.SenseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the thread that created it; appends a loaded batch of entries to the shared list and
 * shows them in the list view.
 */
class WordListLoadHandler extends Handler {
    final CoreVocabularyFragment fragment;
    /**
     * Stored by reference, so the caller's own list grows with every batch.
     */
    final List items;
    final RowAdapter rowAdapter;
    final ListView listView;
    final ProgressBar progressBar;

    WordListLoadHandler(CoreVocabularyFragment coreVocabularyFragment, List list, RowAdapter rowAdapter, ListView listView, ProgressBar progressBar) {
        super();
        this.fragment = coreVocabularyFragment;
        this.items = list;
        this.rowAdapter = rowAdapter;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be an ArrayList of SenseItem, or the casts below fail.
        super.handleMessage(message);
        // Entries are appended, never replaced, so the list grows with every message unless the
        // caller clears it first.
        for (SenseItem entry : (ArrayList<SenseItem>) message.obj) {
            this.items.add(entry);
        }
        this.rowAdapter.setItems(this.items);
        this.listView.setAdapter(this.rowAdapter);
        // Receives only the new batch: after batches of 50 and 30, items holds 80 rows but this
        // call sees 30.
        this.fragment.buildIndexItems((ArrayList) message.obj);
        // Progress bar is hidden only after the adapter is attached, then the load
        // listener is told loading succeeded.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.listener.onLoadStateChanged(true);
    }
}
