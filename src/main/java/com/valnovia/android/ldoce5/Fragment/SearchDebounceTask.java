/*
 * Timer task that passes the query captured at construction to the fragment's search logger when
 * it fires, on the Timer's thread.
 */
package com.valnovia.android.ldoce5.Fragment;

import java.util.TimerTask;

class SearchDebounceTask extends TimerTask {
    final SearchFragment fragment;
    final String query;

    SearchDebounceTask(SearchFragment fragment, String query) {
        super();
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        fragment.logSearchEvent(query);
    }
}
