/*
 * Runs the dictionary search box. Each text change looks up matching WordEntry items off the main
 * thread and posts them to the host activity, and a submit opens the top match in the detail view.
 * Half a second after typing pauses, the query is logged to analytics. The host activity
 * implements OnSearchResultListener and receives result sets and clear events. The listeners
 * attached in onCreateView also hide clearButton while the field is active and show it again on
 * close. Text size is AppPreferences' font value plus 18, reapplied by refreshSearchUi and on
 * every text change.
 */
package com.valnovia.android.ldoce5.Fragment;

import app.dbsetup.WordLookup;
import app.dictionary.ui.WordDetailFragment;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import app.model.WordEntry;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SearchFragment extends Fragment {
    /**
     * refreshSearchUi reassigns this from the activity's view tree, and the listeners use
     * whichever instance is current.
     */
    SearchView searchView;

    public interface OnSearchResultListener {
        void onSearchResults(Set results);
        void onSearchCleared(Boolean isCleared);
    }

    OnSearchResultListener resultListener;
    Button clearButton;
    /**
     * Up to four lookups can run at once, so results for successive keystrokes may finish out of
     * order; the handler filters them by query length.
     */
    private Executor executor = Executors.newFixedThreadPool(4);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentSearch, null);
        int fontValue = AppPreferences.INSTANCE.getFontValue();
        searchView = (SearchView) rootView.findViewById(DrawableIds.searchView);
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnCloseListener(closeListener);
        searchView.setOnSearchClickListener(searchClickListener);

        // Finds SearchView's inner text field and plate by resource name so they can be styled.
        // The plate is null-checked because findViewById returns null when no such view exists.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        // Size is the font value plus 18, so a font value of 2 gives 20.
        textView.setTextSize(fontValue + 18);
        textView.setTextColor(Color.parseColor("#38678A"));
        textView.setTypeface(FontManager.getMundoSansMedium());

        int solidColor = Color.WHITE;
        int id_plate = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(id_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(solidColor);
        }
        // Background 0 makes the button transparent; a tap expands the SearchView, the same as
        // tapping its icon.
        clearButton = (Button) rootView.findViewById(DrawableIds.clearButton);
        clearButton.setBackgroundColor(0);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails early with a readable message when the host lacks OnSearchResultListener,
            // since every search path calls it.
            resultListener = (SearchFragment.OnSearchResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSearchResultListener");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return id == DrawableIds.menuOption ? true : super.onOptionsItemSelected(item);
    }

    /**
     * Reapplies the font size after the preference changes and asks the result list's adapter to
     * redraw its rows. A missing list or adapter is skipped.
     */
    public void refreshSearchUi() {
        int fontValue = AppPreferences.INSTANCE.getFontValue();
        searchView = (SearchView) getActivity().findViewById(DrawableIds.searchView);

        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextSize(fontValue + 18);
        ListView optionsListView = (ListView) getActivity().findViewById(DrawableIds.resultsList);

        if (optionsListView != null) {
            ResultListAdapter adapter = (ResultListAdapter) optionsListView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tells the host the search was cleared and shows clearButton again; returning false lets
     * SearchView carry out its normal close.
     */
    private SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            resultListener.onSearchCleared(true);
            clearButton.setVisibility(View.VISIBLE);
            return false;
        }
    };

    /**
     * Called on pool threads from onQueryTextChange and on the main thread from onQueryTextSubmit.
     * LinkedHashSet keeps searchWords' order while dropping duplicates. With no matches the set
     * holds one placeholder entry built from the noMatchesFound string, so the result is never
     * empty.
     */
    public LinkedHashSet findMatches(String queryString) {
        WordLookup lookup = new WordLookup();
        LinkedHashSet matches = new LinkedHashSet();
        List<WordEntry> list = WordLookup.searchWords(queryString);
        if (!list.isEmpty())
            for (WordEntry word : list)
                matches.add(word);

        if (list.isEmpty()) {
            String results = this.getResources().getString(StringIds.noMatchesFound);
            WordEntry noResults = new WordEntry(results, "", false);
            matches.add(noResults);
        }

        return matches;
    }

    public View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Hides clearButton while the field is expanded; closeListener shows it again.
            clearButton.setVisibility(View.GONE);
        }

    };

    Timer timer;
    TimerTask timerTask;

    /**
     * Drops any pending delayed log, so only the last query in a burst of typing gets logged.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        // Collapses and empties the search box found through the fragment manager; passing false
        // to setQuery clears the text without submitting it.
        public void resetSearchView() {
            Fragment searchFragment = getActivity().getSupportFragmentManager().findFragmentById(DrawableIds.searchFragment);
            View v = searchFragment.getView();
            SearchView sv = (SearchView) v.findViewById(DrawableIds.searchView);
            sv.setIconified(true);
            sv.setQuery("", false);
            sv.setFocusable(false);
            sv.setIconified(true);
        }

        // Only delivers results whose query length still matches the current query text
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the main thread the Handler was built on, so it can read the live query
                // and compare it with the message rather than trusting the message alone.
                SearchView searchView = (SearchView) getActivity().findViewById(DrawableIds.searchView);
                String qString = searchView.getQuery().toString();
                if (!qString.equals(""))
                    Log.d("results found ", "querry text");
                // For example, results for "cat" arrive with what 3 and are dropped if the field
                // now reads "cats"; results for another query of the same length still pass.
                if (msg.what == qString.length()) {
                    resultListener.onSearchResults((LinkedHashSet) msg.obj);
                }
            }
        };

        @Override
        public boolean onQueryTextChange(final String query) {
            // Any typing hides clearButton.
            clearButton.setVisibility(View.GONE);
            int fontValue = AppPreferences.INSTANCE.getFontValue();
            int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(id);
            textView.setTextSize(fontValue + 18);
            // An empty query skips both the lookup and the analytics timer and only reports a
            // clear.
            if (query.equals("")) {
                resultListener.onSearchCleared(true);
                return true;
            }

            new Thread(new Runnable() {
                public void run() {
                    Message msg;
                    try {
                        System.out.println(query);
                        msg = new Message();
                        msg.obj = findMatches(query);
                        handler.sendMessage(msg);
                    } catch (Throwable t) {
                        Log.i("SearchThreadException", "Thread Exception" + t);
                    }
                }
            });
            // The message is tagged with the query length so the handler can discard results that
            // no longer fit the field. Any failure is only logged, and no result is posted for
            // that keystroke.
            executor.execute(new Runnable() {
                public void run() {
                    Message msg;
                    try {
                        System.out.println("Enter Text " + query);
                        msg = new Message();
                        msg.what = query.length();
                        msg.obj = findMatches(query);
                        handler.sendMessage(msg);
                    } catch (Throwable t) {
                        Log.i("SearchThreadException", "Thread Exception" + t);
                    }
                }
            });
            // Restarting the timer on each keystroke debounces logging: typing c, ca, cat less
            // than 500 ms apart logs only cat.
            cancelTimer();
            scheduleSearchLog(query);
            // Returning false keeps SearchView's default behaviour, such as showing suggestions.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Ignores null, empty and whitespace-only queries; "   ", for example, has a trimmed
            // length of 0.
            if(query != null && !query.isEmpty() && TextUtils.getTrimmedLength(query) > 0) {
                // Looks up synchronously on the main thread, unlike onQueryTextChange.
                LinkedHashSet matches = findMatches(query);
                if(!matches.isEmpty()) {
                    // findMatches never returns an empty set, so the first element, the top match
                    // in insertion order, is always there.
                    WordEntry topMatch = (WordEntry) matches.toArray()[0];
                    String headword = topMatch.getHeadword();
                    String id = topMatch.getId();
                    if(headword != "No Matches Found" && id != "") {
                        // With a back stack, the detail fragment already open is checked first so
                        // the same headword is not shown again; without one the match is shown
                        // directly.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            Fragment detailFragment = getActivity().getSupportFragmentManager().findFragmentById(DrawableIds.detailFragment);
                            if (detailFragment != null && detailFragment instanceof WordDetailFragment) {
                                String currentHeadword = ((WordDetailFragment) detailFragment).headword;
                                // When the open detail already shows this headword nothing is
                                // opened, on tablet and phone alike.
                                if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
                                    if (!currentHeadword.equals(headword)) {
                                        DictionaryHelper.showDetailFragment(getActivity(), headword, id, "", "");
                                    }
                                }
                                else {
                                    if (!currentHeadword.equals(headword)) {
                                        DictionaryHelper.showDetailFragment(getActivity(), headword, id, "", "");
                                        ListView list = (ListView) getActivity().findViewById(DrawableIds.resultsList);
                                        resetSearchView();
                                    }
                                }
                            } else {
                                // On phones the result list is hidden and the search box reset
                                // after opening the detail; tablets leave both as they are.
                                if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
                                    DictionaryHelper.showDetailFragment(getActivity(), headword, id, "", "");
                                } else {
                                    DictionaryHelper.showDetailFragment(getActivity(), headword, id, "", "");
                                    ListView list = (ListView) getActivity().findViewById(DrawableIds.resultsList);
                                    list.setVisibility(View.INVISIBLE);
                                    resetSearchView();
                                }
                            }
                        } else {
                            // With no back stack, phones hide the result list but leave the search
                            // box as it is.
                            if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
                                DictionaryHelper.showDetailFragment(getActivity(), headword, id, "", "");
                            } else {
                                DictionaryHelper.showDetailFragment(getActivity(), headword, id, "", "");
                                ListView list = (ListView) getActivity().findViewById(DrawableIds.resultsList);
                                list.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
            // Returning false lets SearchView go on with its default submit handling too.
            return false;
        }
    };

    /**
     * Sends one analytics event with the query as its label; called on the Timer's background
     * thread.
     */
    public void logSearchEvent(String query) {
        Log.w("Search Event: ", query);
        Bundle params = new Bundle();
        params.putString("eventCategory", "search");
        params.putString("eventAction", "search_word");
        params.putString("eventLabel", query);
        Analytics.logEvent(params);
    }

    /**
     * Each call creates a new Timer whose thread fires once after 500 ms. cancelTimer must run
     * first, as onQueryTextChange does, or the earlier timer stays live and logs its own query.
     */
    public void scheduleSearchLog(final String query) {
        timer = new Timer();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                logSearchEvent(query);
            }
        };
        long delayInMilliseconds = 500;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        timer.schedule(timerTask, delayInMilliseconds);

    }
}
