/*
 * Builds the word-detail XML off the UI thread and posts it as the message object to the
 * fragment's handler.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Message;
import android.util.Log;

class ContentLoadRunnable implements Runnable {
    final WordDetailFragment fragment;

    ContentLoadRunnable(WordDetailFragment wordDetailFragment) {
        this.fragment = wordDetailFragment;
    }

    @Override
    public void run() {
        try {
            String strWordDetail = this.fragment.buildDictionaryXml();
            Message msg = new Message();
            msg.obj = strWordDetail;
            // A null result sends no message at all, while any Throwable, not just an Exception,
            // is logged and reported to the listener as a load error.
            if (strWordDetail != null) {
                this.fragment.handler.sendMessage(msg);
            }
        } catch (Throwable tr) {
            Log.v("Content Display Thread", "Thread Exception" + tr);
            this.fragment.listener.onLoadError(true);
        }
    }
}
