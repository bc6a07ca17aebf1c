package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovia.android.sqllite.DatabaseHelper;

import java.util.List;

/**
 * Activity that does a fuzzy search of the dictionary.
 */
public class FuzzySearch extends Activity {

    private TextView mTextView;
    private ListView mList;
    /**
     * Menu item id: go to search.
     */
    private static final int MENU_SEARCH = 1;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WordActivity.clear();
        // Must run before the first Dictionary.getInstance call below, because the Dictionary
        // constructor opens the database. Failures are only printed, and the activity goes on.
        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        try {
            myDbHelper.createDataBase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // get the intent which started this activity
        Intent intent = getIntent();

        setContentView(R.layout.main);

        mTextView = (TextView) findViewById(R.id.main_text);
        mList = (ListView) findViewById(R.id.list);

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // a suggestion was picked: open the word directly
            String word = intent.getDataString();
            // Uses getMatches, a prefix and wildcard search, not an exact lookup. The first row in
            // table order that starts with the word is opened; with no match nothing is opened.
            List<Dictionary.Word> matches = Dictionary.getInstance().getMatches(word);
            if (!matches.isEmpty()) {
                PearsonUtil.launchMobiWord(this, matches.get(0));
            }

            // Nothing is shown on this path, so the activity closes once the word screen is
            // launched.
            finish();

        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // a search was submitted: show the list of matches
            String query = intent.getStringExtra(SearchManager.QUERY);
            mTextView.setText(getString(R.string.search_results, query));

            WordAdapter wordAdapter = new WordAdapter(Dictionary.getInstance().getMatches(query), this);
            mList.setAdapter(wordAdapter);
            mList.setOnItemClickListener(wordAdapter);
        }
        Log.d("dict",intent.toString());
        // getExtras() is null when the intent has no extras.
        if(intent.getExtras() != null)
        Log.d("dict",intent.getExtras().keySet().toString());
        // Runs after a SEARCH and on a plain launch; after a VIEW the word screen is already open.
        if (!isFinishing()) {
            this.onSearchRequested();
        }
    }

    @Override
    public boolean onSearchRequested() {
        return PearsonUtil.startSearch(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEARCH, 0, R.string.menu_search)
                .setIcon(android.R.drawable.ic_search_category_default)
                .setAlphabeticShortcut(SearchManager.MENU_KEY);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SEARCH:
                onSearchRequested();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
