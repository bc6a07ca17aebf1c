/*
 * Shows a fixed list of strings from PearsonUtil.stringArray under the title "Longman
 * Communication 3000", and a tapped row opens WordListActivity with that string as "Selection" and
 * "com3000" as "type". Intents delivered while the activity is already running go through
 * onNewIntent to handleIntent. There a VIEW intent opens the first exact dictionary match through
 * PearsonUtil.launchMobiWord, and a SEARCH intent opens WordListActivity with the typed query. The
 * search key and the options menu are handed to PearsonUtil, and the menu is built with
 * PearsonUtil.INDEX.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class Com3000Dictionary extends Activity {

    private TextView mTextView;
    private ListView mList;
    /**
     * Menu item id: go to search.
     */
    private static final int MENU_SEARCH = 1;


    @Override
    public boolean onSearchRequested() {
        // Whatever PearsonUtil.startSearch returns is reported to the framework as whether the
        // search request was handled.
        return PearsonUtil.startSearch( this );
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, including a recreation after a configuration change, before the
        // layout is set.
        WordActivity.clear();

        setContentView(R.layout.main);

        mTextView = (TextView) findViewById(R.id.main_text);
        mList = (ListView) findViewById(R.id.list);


        // The three-argument ArrayAdapter needs R.layout.result to be a bare TextView, and each
        // row shows its element's toString().
        mList.setAdapter(new ArrayAdapter(this, R.layout.result, PearsonUtil.stringArray));
        TextView text = (TextView) findViewById(R.id.main_text);
        text.setText("Longman Communication 3000");

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Com3000Dictionary.this, WordListActivity.class);
                // Concatenating with "" turns the selected element into a String, so a null
                // element would be sent as the text "null".
                i.putExtra("Selection", "" + mList.getItemAtPosition(position));
                i.putExtra("type", "com3000");
                startActivity(i);
            }
        });

    }

    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent() calls return this intent. handleIntent runs only from
        // here and never from onCreate, so the intent that first launches the activity is not
        // handled by it.
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String word = intent.getDataString();
            // Only the first exact match is opened; with no match nothing is opened.
            List<Dictionary.Word> matches = Dictionary.getInstance().getMatchesFull(word);
            if (!matches.isEmpty()) {
                PearsonUtil.launchMobiWord(this, matches.get(0));
            }
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Unlike a tapped row, a submitted search starts WordListActivity with no "type"
            // extra.
            String query = intent.getStringExtra(SearchManager.QUERY);
            Intent i = new Intent(this, WordListActivity.class);
            i.putExtra("Selection", query);
            startActivity(i);

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PearsonUtil.onCreateOptionsMenu(menu ,this,  PearsonUtil.INDEX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return PearsonUtil.onOptionsItemSelected(item,this);
    }
}
