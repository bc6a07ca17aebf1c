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

import java.util.List;

/**
 * Opens the search box and hands search queries on to the word list.
 */
public class SearchableListDictionary extends Activity {

	private TextView mTextView;
	private ListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so any state it resets is in place before the search box
		// opens.
		WordActivity.clear();
		setContentView(R.layout.main);
		mTextView = (TextView) findViewById(R.id.main_text);

		mList = (ListView) findViewById(R.id.list);

		// Opens the search box at once; this activity has no other entry point for the user.
		onSearchRequested();

	}

	@Override
	public boolean onSearchRequested() {
		return PearsonUtil.startSearch(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.SEARCH);
	}

	/**
	 * Handles the new intent. For viewing a word, it opens the word. For
	 * searching, launches the word list.
	 * 
	 */
	@Override
	protected void onNewIntent(Intent intent) {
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
			
			String query = intent.getStringExtra(SearchManager.QUERY);
			
			// here we need to launch the list activity
			Intent toWordList = new Intent(this, WordListActivity.class);
			// WordListActivity reads the query from the "Selection" extra; both sides must use the
			// same key.
			toWordList.putExtra("Selection", query);
			startActivity(toWordList);
			
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		// Item id 0 is the search entry; every other id goes to the shared menu handler.
		case PearsonUtil.SEARCH:
			onSearchRequested();
			value = true;
			break;
		default:
			value = PearsonUtil.onOptionsItemSelected(item, this);

		}
		return value;
	}
	
	@Override
	protected void onPostResume() {
		Log.d("onPostResume", "onPostResume");
		super.onPostResume();
	}
	
	@Override
	protected void onRestart() {
		Log.d("onRestart", "onRestart");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		Log.d("onResume", "onResume");
		super.onResume();
	}
}
