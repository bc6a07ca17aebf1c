/*
 * Shows a list of dictionary words that match a query passed in the launching intent, and opens
 * the chosen word through PearsonUtil. onCreate reads the "Selection" and "type" extras and picks
 * one of three search methods. Each method runs its Dictionary query. With no matches it closes
 * the screen and shows a toast; otherwise it fills the list view and sends taps to the same result
 * list. Later intents arrive through onNewIntent, which either forwards a viewed URI to
 * WordActivity or reruns a plain search on this screen. Menu and search-key handling are passed to
 * PearsonUtil.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovia.android.ldoce5.Dictionary.Word;

import java.util.List;

public class WordListActivity extends Activity {
    private TextView mTextView;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any extras are read, so it happens every time this screen is created, even
        // when no search is done.
        WordActivity.clear();
        final Bundle extras = getIntent().getExtras();

        setContentView(R.layout.main);

        mTextView = (TextView) findViewById(R.id.main_text);
        mListView = (ListView) findViewById(R.id.list);

        // With no extras the list stays empty. A type other than the two handled strings runs no
        // query, while a missing type falls back to the general search.
        if (extras != null) {
            final String value = extras.getString("Selection");
            String type = extras.getString("type");
            if (type != null) {
                if (type.equals("com3000"))
                    showResultsCom3000(value);
                if (type.equals("definingVocabulary"))
                    showResultsDefiningVocabulary(value);
            } else
                showResults(value);
        }
    }

    /**
     * Looks up partial matches for q. The two methods below follow the same steps and differ only
     * in which Dictionary query supplies the list.
     */
    private void showResults(String q) {
        final List<Word> list = Dictionary.getInstance().getMatchesPartialString(q);

        Log.d("QUERY", q);

        int count = list.size();

        if (count == 0) {
            // finish() only schedules the close, so the toast below is still shown; it is built on
            // the application context rather than on this finishing activity.
            finish();

            Toast.makeText(getApplicationContext(), R.string.no_results,
                    Toast.LENGTH_LONG).show();

        } else {
            mTextView.setText(q);

            // The adapter shows each Word's toString() in the result layout and is backed by the
            // same list the click handler reads, so pos indexes list directly.
            ArrayAdapter<Word> aa = new ArrayAdapter<Word>(this,
                    R.layout.result, list);
            mListView.setAdapter(aa);

            mListView.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    Word wordDict = list.get(pos);
                    PearsonUtil.launchMobiWord(WordListActivity.this, wordDict);
                }
            });
        }
    }

    private void showResultsCom3000(String q) {
        final List<Word> list = Dictionary.getInstance().getMatchesPartialStringCom3000(q);

        Log.d("QUERY", q);

        int count = list.size();

        if (count == 0) {
            finish();

            Toast.makeText(getApplicationContext(), R.string.no_results,
                    Toast.LENGTH_LONG).show();

        } else {
            mTextView.setText(q);

            ArrayAdapter<Word> aa = new ArrayAdapter<Word>(this,
                    R.layout.result, list);
            mListView.setAdapter(aa);

            mListView.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    Word wordDict = list.get(pos);
                    PearsonUtil.launchMobiWord(WordListActivity.this, wordDict);
                }
            });
        }
    }

    private void showResultsDefiningVocabulary(String q) {
        final List<Word> list = Dictionary.getInstance().getMatchesPartialStringDefiningVocabulary(q);

        Log.d("QUERY", q);

        int count = list.size();

        if (count == 0) {
            finish();

            Toast.makeText(getApplicationContext(), R.string.no_results,
                    Toast.LENGTH_LONG).show();

        } else {
            mTextView.setText(q);

            ArrayAdapter<Word> aa = new ArrayAdapter<Word>(this,
                    R.layout.result, list);
            mListView.setAdapter(aa);

            mListView.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    Word wordDict = list.get(pos);
                    PearsonUtil.launchMobiWord(WordListActivity.this, wordDict);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.INDEX);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent keeps getIntent() current. onCreate does not run again, so the
        // extras in this intent are never read there.
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        // A VIEW intent's data string is passed on as the "word" extra to WordActivity. A SEARCH
        // intent reruns the general search here, replacing the shown list. Other actions are
        // ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent wordIntent = new Intent(this, WordActivity.class);
            wordIntent.putExtra("word", intent.getDataString());
            startActivity(wordIntent);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent
                    .getStringExtra(SearchManager.QUERY);
            showResults(query);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return PearsonUtil.onOptionsItemSelected(item, this);
    }

    @Override
    public boolean onSearchRequested() {
        return PearsonUtil.startSearch(this);
    }

}
