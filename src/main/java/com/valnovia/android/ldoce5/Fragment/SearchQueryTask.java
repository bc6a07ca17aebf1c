/*
 * Runs findMatches for one query on a worker thread and posts the result set to the listener's
 * handler. Any Throwable is logged and nothing is posted, so the handler never receives that
 * query.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Message;
import android.util.Log;

class SearchQueryTask implements Runnable {
    final SearchQueryListener listener;
    final String query;

    SearchQueryTask(SearchQueryListener searchQueryListener, String query) {
        this.listener = searchQueryListener;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            System.out.println(this.query);
            Message message = new Message();
            message.obj = this.listener.fragment.findMatches(this.query);
            this.listener.handler.sendMessage(message);
        } catch (Throwable th) {
            Log.i("SearchThreadException", "Thread Exception" + th);
        }
    }
}
