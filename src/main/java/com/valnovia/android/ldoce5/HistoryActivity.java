/*
 * Shows the saved lookup history as a tappable list and opens the chosen word's entry through
 * PearsonUtil.launchMobiWord. showHistory reads the history from DataStorage and builds a new list
 * adapter. It runs from onCreate and again from every onResume, so returning to the screen picks
 * up words looked up elsewhere. The options menu is shared with the other screens through
 * PearsonUtil. The exception is the History item, which here asks to delete all history and then
 * opens MainMenu.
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

public class HistoryActivity extends Activity{
    private TextView mTextView;
    private ListView mListView;
    /**
     * Adapter over list; showHistory replaces it each time the stored history is non-empty.
     */
    ArrayAdapter words;
    /**
     * History entries in display order; item clicks index into this by position, so it must be the
     * same list the adapter shows.
     */
    List<IdWord> list;
    boolean onRestart = false;

    @Override
    public boolean onSearchRequested() {
        return PearsonUtil.startSearch(this);
    }

    /**
     * The flag set here stops an empty history from closing the screen after it has first been
     * shown.
     */
    protected void onResume() {
        super.onResume();
        onRestart = true;
        // Empties the current adapter before showHistory reloads from storage, so the view shows
        // no stale rows when the reloaded history turns out to be empty and no new adapter is set.
        words.clear();
        ( (BaseAdapter)mListView.getAdapter()).notifyDataSetChanged();
        showHistory();
     }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        mTextView = (TextView) findViewById(R.id.main_text);

        mListView = (ListView) findViewById(R.id.list);
        showHistory();
    }

    @SuppressWarnings("unchecked")
    private void showHistory()
    {
        DataStorage dataSource = new DataStorage(this);
        list = dataSource.getHistoryList();
        // Reversed in place, so the screen shows the entries in the opposite order to the one
        // storage returns.
        Collections.reverse(list);
        int count = list.size();
        if (count == 0)
        {
            Toast.makeText(getApplicationContext(),  R.string.no_history, Toast.LENGTH_LONG).show();
            // On the first load, an empty history closes the screen after the toast; after
            // onResume has set the flag, the screen stays open.
            if (!onRestart)
                finish();
        }
        else
        {
            mTextView.setText(R.string.history);

            words = new ArrayAdapter(this, R.layout.result, list);
            mListView.setAdapter(words);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                     IdWord association = list.get(position);

                     // Rebuilds a Dictionary.Word from the stored id and word alone, with null as
                     // the third argument.
                     Dictionary.Word wordDict = new Dictionary.Word(association.id, association.word,null);
                     PearsonUtil.launchMobiWord(HistoryActivity.this, wordDict);
                   }
               });
        }
    }

    //Hook up button presses to the appropriate event.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PearsonUtil.onCreateOptionsMenu(menu,this,PearsonUtil.HISTORY);
    }

    //Handle the Button presses
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // onCreateOptionsMenu retitled the History item on this screen, so here it asks for
        // confirmation and wipes the history instead of reopening this screen.
        if (item.getItemId() == PearsonUtil.HISTORY)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.delete_history))
                   .setCancelable(false)
                   .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            DataStorage dataSource = new DataStorage(HistoryActivity.this);
                            dataSource.deleteAllHistory();
                            Toast.makeText(getApplicationContext(),  R.string.history_deleted, Toast.LENGTH_LONG).show();
                            dialog.cancel();
                            // After deleting, the user is sent to the main menu instead of being
                            // left on the old list.
                            Intent home = new Intent(HistoryActivity.this,MainMenu.class);
                            startActivity(home);
                       }
                   })
                   .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                       }
                   });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        ret = PearsonUtil.onOptionsItemSelected(item,this);
        return ret;
    }
}
