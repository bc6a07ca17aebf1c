/*
 * Shows the saved bookmarks as a sorted list and opens the chosen word through
 * PearsonUtil.launchMobiWord. showBookmarks reloads the list from DataStorage each time it runs,
 * once from onCreate and again from every onResume. onResume also sets onRestart, so that an empty
 * list no longer closes the screen. A bookmark menu item asks for confirmation before deleting all
 * bookmarks and returning to MainMenu.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovia.android.data.DataStorage;
import com.valnovia.android.data.IdWord;

import java.util.Collections;
import java.util.List;

/**
 * Activity to show the list of all bookmarks.
 */
public class BookmarksActivity extends Activity {
	private TextView mTextView;
	private ListView mListView;
	List<IdWord> list;
	/**
	 * False only during the first load from onCreate, when an empty list finishes the activity;
	 * once onResume has run, an empty list just shows the toast.
	 */
	boolean onRestart = false;
	ArrayAdapter words;

	public boolean onSearchRequested() {
		return PearsonUtil.startSearch(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WordActivity.clear();

		setContentView(R.layout.main);
		mTextView = (TextView) findViewById(R.id.main_text);
		mListView = (ListView) findViewById(R.id.list);
		// Handle case where we're getting bookmarks but there aren't any
		showBookmarks();

	}

	private void showBookmarks() {
		DataStorage storage = new DataStorage(this);
		list = storage.getBookMarksList();
		// Sorting uses IdWord's own ordering. Positions in the list view follow this sorted list,
		// and the click listener relies on that when it indexes into it.
		Collections.sort(list);

		if (list.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.no_bookmarks,Toast.LENGTH_LONG).show();
			if (!onRestart)
				finish();
		} else {
			mTextView.setText(R.string.bookmarks);

			words = new ArrayAdapter<IdWord>(this, R.layout.result,
					list);
			mListView.setAdapter(words);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			          IdWord idWord = list.get(position);
			          // The Word is built from the bookmark's id and word alone, with null as its
			          // third argument.
			          Dictionary.Word dictWord = new Dictionary.Word(idWord.id, idWord.word, null);
					  PearsonUtil.launchMobiWord(BookmarksActivity.this, dictWord);
			        }
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return PearsonUtil.onCreateOptionsMenu(menu,this, PearsonUtil.BOOKMARK);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == PearsonUtil.BOOKMARK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) means the dialog closes only through the yes or no button.
			builder
			.setMessage(getString(R.string.delete_all_bookmarks))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
				
				public void onClick(
						DialogInterface dialog,
						int id) {
					DataStorage datastorage = new DataStorage(
							BookmarksActivity.this);
					datastorage.deleteAllBookMarks();
					Toast.makeText(
							getApplicationContext(),
							R.string.all_bookmarks_deleted,
							Toast.LENGTH_LONG).show();
					dialog.cancel();
					Intent intent = new Intent(
							BookmarksActivity.this,
							MainMenu.class);
					BookmarksActivity.this
					.startActivity(intent);
				}
			})
			.setNegativeButton(
					getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			return PearsonUtil.onOptionsItemSelected(item, this);
		}
		// True is returned as soon as the dialog is shown, before the user has answered.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onRestart");
		
		onRestart = true;
		// The old adapter is emptied and redrawn before showBookmarks builds a new one from
		// storage, so bookmarks deleted elsewhere are gone on return.
		words.clear();
		
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();

		showBookmarks();
	}
}
