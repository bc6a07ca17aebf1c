/*
 * Lists the letter entries from PearsonUtil.stringArray and opens WordListActivity for the one
 * tapped, passing its text as "Selection". Intents delivered to a running instance go through
 * handleIntent. A view intent opens the first exact dictionary match for its data string, and a
 * search intent opens WordListActivity with the query as "Selection".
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

public class AtoZDictionary extends Activity {
	private TextView mTextView;
	private ListView mList;
	private static final int MENU_SEARCH = 1;

	public boolean onSearchRequested() {
		return PearsonUtil.startSearch(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WordActivity.clear();
		
		setContentView(R.layout.main);
		mTextView = (TextView) findViewById(R.id.main_text);
		
		 mList = (ListView) findViewById(R.id.list);
		 // The adapter shows the strings of PearsonUtil.stringArray in their array order, so a
		 // list position indexes straight into that array.
		 mList.setAdapter(new ArrayAdapter<String>(this, R.layout.result,
			PearsonUtil.stringArray));
		 
		 /************************ A-Z Listener */ 
		 mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		          Intent intent = new Intent(AtoZDictionary.this, WordListActivity.class);
		          // The tapped item is turned into a string by concatenation before it is sent.
		          intent.putExtra("Selection", mList.getItemAtPosition(position)+"");
		          startActivity(intent);
		        }
		    });
		 
		 }
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes getIntent return this newest intent. handleIntent is reached only from
		// here, not from onCreate.
		setIntent(intent);
		handleIntent(intent);
	}
	
	public void handleIntent(Intent intent) {
		if(Intent.ACTION_VIEW.equals(intent.getAction())) {
			String word = intent.getDataString();
			// Only the first exact match is opened; with no match nothing is opened.
			List<Dictionary.Word> matches = Dictionary.getInstance().getMatchesFull(word);
			if (!matches.isEmpty()) {
				PearsonUtil.launchMobiWord(this, matches.get(0));
			}
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// The raw search text is sent as the selection, the same extra that a tap on a list
			// item sets.
			String query = intent.getStringExtra(SearchManager.QUERY);
			Intent letterIntent = new Intent(AtoZDictionary.this, WordListActivity.class);
			letterIntent.putExtra("Selection", query);
			startActivity(letterIntent);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.INDEX);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return PearsonUtil.onOptionsItemSelected(item, this);
	}

}
