/*
 * Offers live dictionary search. A background Runner polls the text box and, whenever the text
 * changes, replaces the match list and sends a message to RefreshHandler. The handler rebuilds the
 * list adapter on the UI thread. Tapping a match opens it through PearsonUtil.launchMobiWord. The
 * worker is started in onCreate and told to stop in onDestroy, and list and lastText are shared
 * between the two threads. In this screen's options menu, the Bookmarks item deletes all bookmarks
 * after a confirmation.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valnovia.android.data.DataStorage;

import java.util.Collections;
import java.util.List;

public class MySearchActivity extends Activity {
    private EditText  editText;
    private ListView mListView;
    ArrayAdapter words;
    /**
     * Current matches: written by the worker thread, and read by show and by item clicks on the UI
     * thread. It starts empty, so the first adapter shows no rows.
     */
    List<Dictionary.Word> list = Collections.emptyList();
    Thread thread = null;
    /**
     * Text last acted on. Because it starts empty, an empty box at startup counts as unchanged and
     * triggers no redraw.
     */
    String lastText = "";
    Runner runner = null;

    /**
     * Created along with the activity on the UI thread, so its messages are handled on that
     * thread, where the list view may be changed.
     */
    private RefreshHandler mRedrawHandler = new RefreshHandler();

    @Override
    public boolean onSearchRequested() {
        return PearsonUtil.startSearch(this);
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        WordActivity.clear();

        setContentView(R.layout.search);
        editText = (EditText) findViewById(R.id.edit_text);

        mListView = (ListView) findViewById(R.id.list_search);

        words = new ArrayAdapter(this, R.layout.result, list);
        mListView.setAdapter(words);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                 Dictionary.Word word = list.get(position);
                 PearsonUtil.launchMobiWord(MySearchActivity.this, word);
               }
           });

        runner = new Runner();
        thread = new Thread(runner);
        thread.start();
    }
    //Hook up button presses to the appropriate event.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PearsonUtil.onCreateOptionsMenu(menu, this, PearsonUtil.BOOKMARK);
    }

    //Handle the Button presses
    @Override
   public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        // onCreateOptionsMenu retitled Bookmarks on this screen, so the item asks for confirmation
        // and deletes all bookmarks instead of opening the bookmarks screen.
        if (item.getItemId() == PearsonUtil.BOOKMARK)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.delete_all_bookmarks))
                   .setCancelable(false)
                   .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            DataStorage dataSource = new DataStorage(MySearchActivity.this);
                            dataSource.deleteAllBookMarks();
                            Toast.makeText(getApplicationContext(),  R.string.all_bookmarks_deleted, Toast.LENGTH_LONG).show();
                            dialog.cancel();
                            Intent home = new Intent(MySearchActivity.this,MainMenu.class);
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
       {
           ret =  PearsonUtil.onOptionsItemSelected(item, this);
       }
        return ret;
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (runner != null)
        {
           // Stopping is cooperative: the loop sees the cleared flag at its next check, which can
           // come up to one 1 s sleep later.
           runner.killMe();
           runner =null;
        }
        thread = null;
    }
    
    public void onPause()
    {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
     }

    class Runner implements Runnable {
        Dictionary dictionary = Dictionary.getInstance();
        private boolean running = true;

        public void killMe()
        {
            running = false;
        }

        public void run() {
            // Each pass compares the box with lastText. Example: typing "ab" gives new non-empty
            // text, so getMatches("ab") fills list and a redraw is sent with no sleep before the
            // next pass. Clearing the box sets an empty list. Unchanged text waits 1 s before the
            // next check.
            while(running) {
                String text = editText.getText().toString();
                if (text.length() == 0 && !text.equals(lastText)) {
                    lastText = text;
                    list = Collections.emptyList();
                    mRedrawHandler.sendEmptyMessage(0);
                }
                else if (text.length() > 0 && !text.equals(lastText)) {
                    lastText = text;
                    list = dictionary.getMatches(text);
                    mRedrawHandler.sendEmptyMessage(0);
                 }
                else {
                    try {
                        Thread.sleep(1000);
                     }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                     }
                 }
            }
         }
    }

    @SuppressWarnings("unchecked")
    private void show()
    {
        // The old adapter is emptied and redrawn before a new one is attached over the latest
        // list, so rows from the previous query do not linger.
        words.clear();
        ( (BaseAdapter)mListView.getAdapter()).notifyDataSetChanged();
        words = new ArrayAdapter(this, R.layout.result, list);
        mListView.setAdapter(words);
    }

    class RefreshHandler extends Handler
    {
      @Override
      public void handleMessage(Message msg) {
        // Every message means a redraw, so the message content is ignored.
        show();
      }
    };
}
