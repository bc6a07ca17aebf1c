package com.valnovia.android.ldoce5.Fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SearchView;

import com.valnovia.android.ldoce5.R;

import java.util.LinkedHashSet;

/**
 * Delivers search results, carried in message.obj, to the search callback.
 */
class SearchResultsHandler extends Handler {
    final SearchQueryListener context;

    SearchResultsHandler(SearchQueryListener searchQueryListener) {
        super();
        context = searchQueryListener;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Checking the query only logs a line. The results are shown whether or not it is empty.
        if (!((SearchView) context.fragment.getActivity().findViewById(R.id.search_bar)).getQuery().toString().equals("")) {
            Log.d("results found ", "querry text");
        }
        // message.obj must be a LinkedHashSet, so results keep the order they were added in.
        context.fragment.resultListener.onSearchResults((LinkedHashSet) message.obj);
    }
}
