/*
 * Captures a query and a SearchView when constructed and applies them only when run, so the search
 * happens on whichever thread runs it.
 */
package com.valnovia.android.ldoce5.Util;

import android.widget.SearchView;

/**
 * Submits the given query to a SearchView and expands it.
 */
class SearchQueryTask implements Runnable {
    final JsBridge jsBridge;
    final SearchView searchView;
    final String query;

    SearchQueryTask(JsBridge jsBridge, SearchView searchView, String query) {
        this.jsBridge = jsBridge;
        this.searchView = searchView;
        this.query = query;
    }

    @Override
    public void run() {
        // Passing true submits the query as well as setting the text.
        searchView.setQuery(query, true);
        searchView.setIconified(false);
    }
}
