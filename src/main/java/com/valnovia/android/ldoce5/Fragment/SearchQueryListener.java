/*
 * Drives the search box. Each text change resizes the input text and then either reports a cleared
 * search or starts a background lookup and restarts the delayed search log. A submit opens the
 * first match in a detail page. Lookups run in SearchQueryTask threads that post their matches to
 * the handler built here, a SearchResultsHandler tied to this listener. Every non-empty change
 * calls cancelTimer before scheduleSearchLog. Submit behaviour depends on device type, back stack
 * depth and the headword already shown.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;

import app.model.WordEntry;

import java.util.LinkedHashSet;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchFragment fragment;
    final Handler handler;

    SearchQueryListener(SearchFragment fragment) {
        this.fragment = fragment;
        handler = new SearchResultsHandler(this);
    }

    /**
     * Collapses and clears the search bar in the search fragment's view. setQuery with false
     * clears the text without submitting it.
     */
    public void clearSearchView() {
        SearchView searchBar = (SearchView) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.searchFragement).getView().findViewById(R.id.search_bar);
        searchBar.setIconified(true);
        searchBar.setQuery("", false);
        searchBar.setFocusable(false);
        searchBar.setIconified(true);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.clearButton.setVisibility(View.GONE);
        int fontValue = fragment.getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);
        // The SearchView's inner text field is found by its platform id name. Its size is the
        // stored font offset plus 18, so FONT_VALUE 4 gives 22.
        int identifier = fragment.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        ((TextView) fragment.searchView.findViewById(identifier)).setTextSize((float) (fontValue + 18));
        // Empty text reports the clear to resultListener and returns true, so no lookup thread or
        // search log starts.
        if (newText.equals("")) {
            fragment.resultListener.onSearchCleared(true);
            return true;
        }
        // Each non-empty change starts its own thread, so several lookups can run at once and post
        // results in whatever order they finish.
        new Thread(new SearchQueryTask(this, newText)).start();
        fragment.cancelTimer();
        fragment.scheduleSearchLog(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A null, empty or whitespace-only query returns false without searching.
        if (!(query == null || query.isEmpty() || TextUtils.getTrimmedLength(query) <= 0)) {
            LinkedHashSet<WordEntry> results = fragment.findMatches(query);
            if (!results.isEmpty()) {
                // findMatches returns a LinkedHashSet, so the first element is the first match
                // inserted.
                WordEntry rowItem = (WordEntry) results.toArray()[0];
                String headword = rowItem.getHeadword();
                String entryId = rowItem.getId();
                if (!(headword == "No Matches Found" || entryId == "")) {
                    // On a phone, opening a page is followed by clearing the search view, hiding
                    // the result list, or both. On a tablet, these branches only skip a headword
                    // that is already shown, and every other tablet case reaches the final
                    // showDetailFragment call, which leaves the search view and list as they are.
                    if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
                        Fragment detailFragment = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.detailPageFragment);
                        if (detailFragment != null && (detailFragment instanceof WordDetailFragment)) {
                            String currentHeadword = ((WordDetailFragment) detailFragment).headWord;
                            if (!DictionaryHelper.isTablet(this.fragment.getActivity().getApplicationContext())) {
                                if (currentHeadword.equals(headword)) {
                                    return false;
                                }
                                DictionaryHelper.showDetailFragment(this.fragment.getActivity(), headword, entryId, "", "");
                                ListView listView = (ListView) this.fragment.getActivity().findViewById(R.id.searchResultListView);
                                clearSearchView();
                                return false;
                            } else if (currentHeadword.equals(headword)) {
                                return false;
                            }
                        } else if (!DictionaryHelper.isTablet(this.fragment.getActivity().getApplicationContext())) {
                            DictionaryHelper.showDetailFragment(this.fragment.getActivity(), headword, entryId, "", "");
                            ((ListView) this.fragment.getActivity().findViewById(R.id.searchResultListView)).setVisibility(View.INVISIBLE);
                            clearSearchView();
                            return false;
                        }
                    } else if (!DictionaryHelper.isTablet(this.fragment.getActivity().getApplicationContext())) {
                        // With an empty back stack on a phone, the result list is hidden but the
                        // search view keeps its query.
                        DictionaryHelper.showDetailFragment(this.fragment.getActivity(), headword, entryId, "", "");
                        ((ListView) this.fragment.getActivity().findViewById(R.id.searchResultListView)).setVisibility(View.INVISIBLE);
                        return false;
                    }
                    DictionaryHelper.showDetailFragment(this.fragment.getActivity(), headword, entryId, "", "");
                }
            }
        }
        // Every path returns false, so the SearchView also carries out its default submit
        // handling.
        return false;
    }
}
