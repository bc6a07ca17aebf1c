/*
 * Receives a loaded SenseItem list on the thread whose Looper was current when the handler was
 * built. It fills the list view and then rebuilds the fragment's index.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.ListView;

import com.valnovia.android.ldoce5.Util.RowAdapter;

import app.model.SenseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Like WordListLoadHandler but without the progress bar; after filling the list it restores the
 * saved scroll position.
 */
class ScrollRestoreHandler extends Handler {
    final CoreVocabularyFragment fragment;
    final List items;
    final RowAdapter rowAdapter;
    final ListView listView;

    ScrollRestoreHandler(CoreVocabularyFragment coreVocabularyFragment, List list, RowAdapter rowAdapter, ListView listView) {
        super();
        this.fragment = coreVocabularyFragment;
        this.items = list;
        this.rowAdapter = rowAdapter;
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // message.obj must be an ArrayList of SenseItem. Its entries are appended to the shared
        // items list, so entries already there stay in front of them.
        for (SenseItem entry : (ArrayList<SenseItem>) message.obj) {
            this.items.add(entry);
        }
        this.rowAdapter.setItems(this.items);
        // Setting the adapter resets the list's scroll, so the saved state is restored only after
        // this step.
        this.listView.setAdapter(this.rowAdapter);
        // Restore the previously saved scroll position, if any
        Parcelable listState = this.fragment.listState;
        if (listState != null) {
            this.listView.onRestoreInstanceState(listState);
        }
        // The index is built from this message's entries alone, not from the combined list.
        this.fragment.buildIndexItems((ArrayList) message.obj);
    }
}
