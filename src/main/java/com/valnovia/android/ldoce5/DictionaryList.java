/*
 * Lists the dictionary words for the query in the launching intent's SearchManager.QUERY extra. It
 * titles the screen with that query and fills the list from Dictionary.getMatches. A WordAdapter
 * acts both as the list's adapter and as its click listener. The options menu holds a single
 * search item that calls onSearchRequested, which hands off to PearsonUtil.startSearch. The inner
 * WordTask fetches a word from the web client in the background and then opens WordActivity for
 * it.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovia.android.http.WebClient;

import java.io.IOException;

public class DictionaryList extends Activity {

    private TextView mTextView;
    private ListView mList;
    /** Menu item id: go to search. */
    private static final int MENU_SEARCH = 1;



    @Override
    public boolean onSearchRequested() {
        return PearsonUtil.startSearch(this);
    }

  

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WordActivity.clear();
        Intent intent = getIntent();


        setContentView(R.layout.main);

        mTextView = (TextView) findViewById(R.id.text);
        mList = (ListView) findViewById(R.id.list);

            // With no QUERY extra, query is null. getMatches then returns an empty list, and the
            // title formats the null.
            String query = intent.getStringExtra(SearchManager.QUERY);
            mTextView.setText(getString(R.string.search_results, query));

            // The same WordAdapter instance is also registered as the click listener below, so it
            // both supplies the rows and handles taps on them.
            WordAdapter wordAdapter = new WordAdapter(Dictionary.getInstance().getMatches(query), this);
            mList.setAdapter(wordAdapter);
            mList.setOnItemClickListener(wordAdapter);

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0, order 0; the menu key shortcut lets the search key letter trigger this item.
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
        // Only MENU_SEARCH is handled here, and every other id goes to the default handling.
        switch (item.getItemId()) {
            case MENU_SEARCH:
                onSearchRequested();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the word through the web client in the background, then opens
     * the word screen for it.
     */
    private class WordTask extends AsyncTask {

        private final ProgressDialog dialog = new ProgressDialog(DictionaryList.this);
        Dictionary.Word word;
        private WordTask(Dictionary.Word word) {
            this.word = word;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object o) {
            // The fetched text is not placed in the intent. WordActivity receives only the word
            // and the Word's definition field under "pos".
            String token = (String) o;
            Intent intent = new Intent();
            intent.setClass(DictionaryList.this, WordActivity.class);
            intent.putExtra("word", word.word);
            intent.putExtra("pos", word.definition);
            startActivity(intent);
        }

        @Override
        protected Object doInBackground(Object... arg0) {

            // Uri.encode escapes the word for the query string, for example "ice cream" becomes
            // "word?word=ice%20cream".
            String unenc = Uri.encode(word.word);
            String getWord = "word?word="+unenc;
            String state = null;
            try {
                // If this throws an IOException, the result is null, and onPostExecute still opens
                // WordActivity.
                state = WebClient.getString(getWord);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return state;
        }
    }
}
