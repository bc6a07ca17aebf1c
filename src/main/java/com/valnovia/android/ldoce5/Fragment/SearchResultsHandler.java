/*
 * Handler that delivers search results to the search fragment's result listener. Each message must
 * carry a LinkedHashSet in obj, whose insertion order is the result order; the no-argument
 * constructor binds it to the creating thread's looper, where handleMessage runs.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SearchView;

import com.valnovia.android.ldoce5.R;

import java.util.LinkedHashSet;

class SearchResultsHandler extends Handler {
    final SearchQueryListener listener;

    SearchResultsHandler(SearchQueryListener searchQueryListener) {
        super();
        listener = searchQueryListener;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The debug log fires only when the search bar holds text; results are delivered either
        // way.
        if (!((SearchView) listener.fragment.getActivity().findViewById(R.id.search_bar)).getQuery().toString().equals("")) {
            Log.d("results found ", "querry text");
        }
        listener.fragment.resultListener.onSearchResults((LinkedHashSet) message.obj);
    }
}
