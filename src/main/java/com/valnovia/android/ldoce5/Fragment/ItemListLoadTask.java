/*
 * Loads the list for a filter index fixed at construction and posts it to the handler it was
 * given. Unlike CoreVocabularyTask, it neither stores the list on the fragment nor catches
 * exceptions, so a failed load posts nothing.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Handler;
import android.os.Message;

import app.model.SenseItem;

import java.util.ArrayList;

class ItemListLoadTask implements Runnable {
    final CoreVocabularyFragment fragment;
    final int filterIndex;
    final Handler handler;

    ItemListLoadTask(CoreVocabularyFragment coreVocabularyFragment, int filterIndex, Handler handler) {
        this.fragment = coreVocabularyFragment;
        this.filterIndex = filterIndex;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<SenseItem> list = this.fragment.loadWords(this.filterIndex);
        Message message = new Message();
        message.obj = list;
        this.handler.sendMessage(message);
    }
}
