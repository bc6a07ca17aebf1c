/*
 * Shows a word list filtered by a frequency category chosen from a spinner, with an alphabetical
 * side index for jumping through it. Each load runs the category's SQL query on a background
 * thread and posts the resulting SenseItem list to a main-thread Handler. That Handler fills a
 * ResultListAdapter and then builds the side index from runs of matching first letters. Touches on
 * the side index, whether direct or fed through the gesture detector, map a Y position to a letter
 * view, scroll the list to that letter's first row and flash a popup with the letter. Scroll state
 * is kept in listState across pause and resume and reapplied after reloads, and tapping a row
 * opens or updates the word detail fragment.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dbsetup.DatabaseHelper;
import app.model.IndexEntry;
import app.model.IndexLetterView;
import app.model.SenseItem;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HighFrequencyFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

    Spinner categorySpinner;
    /**
     * Spinner position of the current category; it doubles as the case number in
     * getFrequencyQuery, so the order in getCategoryNames and the query cases must stay aligned.
     */
    int selectedCategory;
    ArrayList words;
    /**
     * The initial load started in onActivityCreated; onDestroy checks whether it is still alive
     * before clearing loadHandler's queue.
     */
    Thread loadThread;
    Handler loadHandler;
    /**
     * Set to the host activity in onAttach and called once the initial load has been delivered.
     */
    public OnWordsLoadedListener listener;
    /**
     * Static, so the last side-index touch position is shared by all instances; the gesture
     * listener moves it by scroll distances and the side-index touch listener sets it to the raw
     * touch.
     */
    private static float lastTouchX;
    private static float lastTouchY;
    private GestureDetector gestureDetector;
    /**
     * Saved scroll state of the word list, restored after each reload in loadWordsAsync and in
     * onResume.
     */
    Parcelable listState;

    public HighFrequencyFragment() {
        // Required empty public constructor
    }

    /**
     * Reloads the list for a spinner choice: a new thread runs loadWords, and the Handler, created
     * here on the calling main thread, receives the list. Each call uses a fresh adapter and
     * results list, so rows from an earlier category never mix in. Unlike the first load in
     * onActivityCreated, it restores listState and leaves the progress bar and listener alone.
     */
    void loadWordsAsync(final int category) {
        final ResultListAdapter adapter = new ResultListAdapter();
        final List results = new ArrayList();
        final ListView listView = (ListView) getActivity().findViewById(DrawableIds.wordList);
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the ArrayList of SenseItem built by loadWords; an empty list leaves
                // the adapter empty, and buildIndexEntries then clears the side index.
                for (SenseItem item : (ArrayList<SenseItem>) msg.obj) {
                    results.add(item);
                }
                adapter.setItemsSilently(results);
                listView.setAdapter(adapter);
                // Reapplies the saved scroll position after the adapter swap, which would
                // otherwise start the list at the top.
                if (listState != null) {
                    listView.onRestoreInstanceState(listState);
                }
                buildIndexEntries((ArrayList<SenseItem>) msg.obj);
            }
        };
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList words = loadWords(category);
                Message msg = new Message();
                msg.obj = words;
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ProgressBar progressBar = (ProgressBar) getActivity().findViewById(DrawableIds.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb(0x67, 0x90, 0xb1), PorterDuff.Mode.MULTIPLY);
        final ListView listView = (ListView) getActivity().findViewById(DrawableIds.wordList);
        final ResultListAdapter adapter = new ResultListAdapter();
        final List results = new ArrayList();
        categorySpinner = (Spinner) getActivity().findViewById(DrawableIds.categorySpinner);

        loadHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                for (SenseItem item : (ArrayList<SenseItem>) msg.obj) {
                    results.add(item);
                }
                adapter.setItemsSilently(results);
                listView.setAdapter(adapter);
                buildIndexEntries((ArrayList<SenseItem>) msg.obj);
                progressBar.setVisibility(View.INVISIBLE);
                // The listener is already set, because onAttach runs before onActivityCreated; it
                // always receives true here.
                listener.onWordsLoaded(true);
            }
        };
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    // Uses the current selectedCategory, 0 by default, which gives the query for
                    // all rows with a non-empty level.
                    words = loadWords(selectedCategory);
                    Message msg = new Message();
                    msg.obj = words;
                    loadHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println("Problem in Core Vocabulary Thread");
                }
            }
        });
        loadThread.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (OnWordsLoadedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Analytics.logScreenView("High Frequency Page");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentHighFrequency, null);
        // Root view touches go to onTouch, which passes them to the gesture detector for
        // side-index scrolling.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        this.selectedCategory = pos;
        loadWordsAsync(pos);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Before the spinner opens, the search view inside the search fragment's activity is made
     * unfocusable; returning false lets the spinner still handle the touch itself.
     */
    private View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            SearchView searchBox = (SearchView) getFragmentManager().findFragmentById(DrawableIds.searchFragment).getActivity().findViewById(DrawableIds.searchView);
            searchBox.setFocusable(false);
            return false;
        }
    };

    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them moves the stored point with the finger: lastTouchY 100 with
            // distanceY 15 gives 85.
            lastTouchX = lastTouchX - distanceX;
            lastTouchY = lastTouchY - distanceY;

            // A negative coordinate lies above or left of the index, so no letter is selected for
            // it.
            if (lastTouchX >= 0 && lastTouchY >= 0) {
                LinearLayout sideIndex = getSideIndexLayout();
                scrollToIndex(sideIndex);
                TextView letterView = getIndexView(getIndexForY(lastTouchY, sideIndex), sideIndex);
                if (letterView != null) {
                    showLetterPopup(e2, letterView.getText().toString());
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * Returns whether the gesture detector consumed the event; it depends on setupSpinner having
     * created gestureDetector.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        } else {
            return false;
        }
    }

    LinearLayout getSideIndexLayout() {
        return (LinearLayout) getView().findViewById(DrawableIds.sideIndex);
    }

    int getIndexForY(float y, LinearLayout view) {
        // Each letter view gets an equal slice of the column height, and the slice number is the
        // index: with height 520 and 26 children each slice is 20, so y 65 maps to 3. A y past the
        // bottom gives an index at or beyond the child count.
        int index = (int) ((double) y / ((double) view.getHeight() / (double) view.getChildCount()));
        return index;
    }

    IndexLetterView getIndexView(int index, LinearLayout view) {
        // ViewGroup.getChildAt returns null for an index out of range, which the callers test
        // before reading text.
        return (IndexLetterView) view.getChildAt(index);
    }

    /**
     * Moves the list so that the letter's first row, stored in IndexLetterView.position, sits at
     * the top; a NullPointerException here is logged instead of thrown.
     */
    public void scrollToIndex(LinearLayout sideIndexParent) {
        try {
            int sideIndexItemNum = sideIndexParent.getChildCount();

            // letter under the last touch position
            int selectedIndex = getIndexForY(lastTouchY, sideIndexParent);

            IndexLetterView selectedView = null;

            // ignore touches outside the letters
            if (selectedIndex < sideIndexItemNum && selectedIndex >= 0) {
                selectedView = getIndexView(selectedIndex, sideIndexParent);
                ListView sentenceList = (ListView) getView().findViewById(DrawableIds.wordList);
                sentenceList.setSelection(selectedView.position);
            }

        } catch (NullPointerException e) {
            Log.e("Error in SideIndex", e.getMessage().toString());
        }
    }

    /**
     * Rebuilds the letter column from the IndexEntry list; the old letters are removed first, so
     * an empty list leaves the column blank.
     */
    public void buildSideIndex(List indexEntries) {
        LinearLayout sideIndex = null;

        if (getActivity() != null) {
            sideIndex = (LinearLayout) getActivity().findViewById(DrawableIds.sideIndex);
        }
        try {
            sideIndex.removeAllViews();

            int numOfEntries = indexEntries.size();
            if (numOfEntries < 1) {
                return;
            }

            // how many letters fit in the side index height
            int currentHeight = (int) Math.floor(sideIndex.getHeight() / 20);

            // halve the letter count until it fits
            int totalLetterCountExpected = numOfEntries;

            // Worked example: height 400 gives 20 slots, 26 entries halve to 13, next becomes
            // 26/13 = 2, and the loop below takes entries 0, 2, ... 24, that is 13 letters. With a
            // height under 20 there are 0 slots, the count halves down to 0, next stays 1, and
            // every entry is shown.
            while (totalLetterCountExpected > currentHeight) {
                totalLetterCountExpected /= 2;
            }

            double next = 1;
            if (totalLetterCountExpected > 0) {
                // The division is done in ints before widening, so 25 entries over 12 letters give
                // a step of 2, not 2.08.
                next = numOfEntries / totalLetterCountExpected;
            }

            // i counts from 1, hence the -1 in the get below; stepping by next skips letters
            // evenly so that the column fits.
            for (double i = 1; i <= numOfEntries; i += next) {

                IndexEntry indexEntry = ((IndexEntry) indexEntries.get((int) i - 1));
                String indexChar = indexEntry.getLetter().toString();

                IndexLetterView tv = new IndexLetterView(getActivity());
                // The list row this letter scrolls to, which is the start of its run.
                tv.position = indexEntry.getStartIndex();
                tv.setText(indexChar);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(14);
                tv.setTypeface(FontManager.getMundoSansBold());
                tv.setTextColor(Color.parseColor("#ffffff"));
                // Weight 1 gives every letter an equal share of the column height, which
                // getIndexForY relies on when it divides the height by the child count.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                tv.setLayoutParams(lp);

                sideIndex.addView(tv);
            }
            // Direct touches set the position absolutely, then scroll and show the popup the same
            // way the gesture listener does; returning true keeps the move events coming to this
            // listener.
            sideIndex.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();

                    LinearLayout sideIndex = getSideIndexLayout();
                    scrollToIndex(sideIndex);
                    TextView letterView = getIndexView(getIndexForY(lastTouchY, sideIndex), sideIndex);
                    if (letterView != null) {
                        showLetterPopup(event, letterView.getText().toString());
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the popup for down and move events and hides it for any other action, such as up. A
     * second after showing, the posted runnable hides it unless the captured event was a down, so
     * a popup from a move fades after 1000 ms.
     */
    void showLetterPopup(final MotionEvent event, String letter) {
        final FrameLayout popup = (FrameLayout) getActivity().findViewById(DrawableIds.letterPopup);
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            popup.setVisibility(View.VISIBLE);
            TextView letterView = (TextView) popup.findViewById(DrawableIds.indexLetterText);
            letterView.setText(letter);
            popup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( event.getAction() != MotionEvent.ACTION_DOWN ) {
                        popup.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1000);
        } else {
            popup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Implemented by the host activity; onActivityCreated calls it with true after the initial
     * load.
     */
    public interface OnWordsLoadedListener {
        public void onWordsLoaded(Boolean status);
    }

    /**
     * Reapplies the title and spinner from the current font preference; setupSpinner also replaces
     * the spinner adapter and the gesture detector.
     */
    public void refresh() {
        setupTitle();
        setupSpinner();
    }

    /**
     * fontCode adds to the drop-down text size (18 + fontCode), while the closed spinner maps only
     * 0, 2, 4 and 8 to sizes 18, 19, 20 and 22; any other value keeps the size from the layout.
     */
    public void setupSpinner() {

        // Add Spinner
        int fontCode = AppPreferences.INSTANCE.getFontValue();

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), LayoutIds.spinnerItem, DrawableIds.spinnerItemText, getCategoryNames()) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(LayoutIds.spinnerDropdownItem, parent, false);

                TextView textView = (TextView) view.findViewById(DrawableIds.spinnerDropdownText);
                String categoryName = (String) getCategoryNames().get(position);
                textView.setTypeface(FontManager.getMundoSansRegular());
                textView.setTextSize(18 + fontCode);
                // Each category name is looked up as a string resource of the same name in the app
                // package, so every name needs a matching string resource.
                textView.setText(getString(getResources().getIdentifier(categoryName, "string", getActivity().getPackageName())));
                return view;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String categoryName = (String) getCategoryNames().get(position);
                TextView textView = (TextView) view.findViewById(DrawableIds.spinnerItemText);
                textView.setTypeface(FontManager.getMundoSansMedium());
                if( fontCode == 0 ) {
                    textView.setTextSize(18);
                }
                if( fontCode == 2 ) {
                    textView.setTextSize(19);
                }
                if( fontCode == 4 ) {
                    textView.setTextSize(20);
                }
                if( fontCode == 8 ) {
                    textView.setTextSize(22);
                }
                textView.setText(getString(getResources().getIdentifier(categoryName, "string", getActivity().getPackageName())));
                return view;
            }
        };

        categorySpinner.setAdapter(adapter);
        // Restores the previously chosen category after a refresh or resume, so the list does not
        // fall back to the first category.
        categorySpinner.setSelection(selectedCategory);
        categorySpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnTouchListener(spinnerTouchListener);
        // The detector is created here, so root-view touches reach a detector only after
        // setupSpinner has run, which onResume does.
        gestureDetector = new GestureDetector(getActivity(), new SideIndexGestureListener());

    }

    /**
     * Returns a new list each call. Positions match the cases in getFrequencyQuery: 0 is all
     * levels, 1 to 3 are levels 3 down to 1, 4 to 7 are spoken frequency, and 8 to 11 are written
     * frequency.
     */
    ArrayList getCategoryNames() {
        ArrayList categoryNames = new ArrayList();
        categoryNames.add("all_nine_thousand_words");
        categoryNames.add("high_frequency");
        categoryNames.add("medium_frequency");
        categoryNames.add("lower_frequency");
        categoryNames.add("all_top_spoken_words");
        categoryNames.add("top_one_thousand_spoken_words");
        categoryNames.add("top_two_thousand_spoken_words");
        categoryNames.add("top_three_thousand_spoken_words");
        categoryNames.add("all_top_written_words");
        categoryNames.add("top_one_thousand_written_words");
        categoryNames.add("top_two_thousand_written_words");
        categoryNames.add("top_three_thousand_written_words");
        return categoryNames;
    }

    public void setupTitle() {
        int fontCode = AppPreferences.INSTANCE.getFontValue();
        // The title text size is 20 plus fontCode, two steps above the spinner's base size.
        TextView title = (TextView) getActivity().findViewById(DrawableIds.pageTitle);
        title.setTypeface(FontManager.getMundoSansRegular());
        title.setText(getString(StringIds.highFrequencyTitle));
        title.setTextSize(20 + fontCode);
        // This view is the letter popup's text (the same id showLetterPopup fills), so it gets the
        // same typeface as the title.
        TextView backTitle = (TextView) getActivity().findViewById(DrawableIds.indexLetterText);
        backTitle.setTypeface(FontManager.getMundoSansRegular());
    }

    /**
     * Appends a WHERE clause to a select of every column from frequency_acad. Without a wildcard,
     * SQLite's like compares the whole value and ignores ASCII case, so case 5 matches freq_s
     * equal to S1, while S% in case 4 matches any value starting with S. A category outside 0 to
     * 11 adds no clause and returns every row.
     */
    public String getFrequencyQuery(int category) {
        String query = "select * FROM frequency_acad";
        switch (category) {
            case 0:
                query += " where level" + "!=''";
                break;
            case 1:
                query += " where level" + " like '3'";
                break;
            case 2:
                query += " where level" + " like '2'";
                break;
            case 3:
                query += " where level" + " like '1'";
                break;
            case 4:
                query += " where freq_s" + " like 'S%'";
                break;
            case 5:
                query += " where freq_s" + " like 'S1'";
                break;
            case 6:
                query += " where freq_s" + " like 'S2'";
                break;
            case 7:
                query += " where freq_s" + " like 'S3'";
                break;
            case 8:
                query += " where freq_w" + " like 'W%'";
                break;
            case 9:
                query += " where freq_w" + " like 'W1'";
                break;
            case 10:
                query += " where freq_w" + " like 'W2'";
                break;
            case 11:
                query += " where freq_w" + " like 'W3'";
                break;
        }

        return query;
    }

    /**
     * Runs on the loader threads. Columns 1, 0 and 2 of each row go to the SenseItem constructor
     * in that order, so the column order of frequency_acad matters. The database is closed after
     * each load, and a null database gives an empty list.
     */
    public ArrayList loadWords(int category) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        String query = getFrequencyQuery(category);

        ArrayList list = new ArrayList();
        if (db != null) {
            Cursor res = db.rawQuery(query, null);
            while (res.moveToNext()) {
                list.add(new SenseItem(res.getString(1), res.getString(0), res.getString(2)));
            }
            res.close();
            db.close();
        }
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item with this id is consumed with no action; every other item goes to the default
        // handling.
        if (item.getItemId() == DrawableIds.handledMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While the initial load thread is still alive, loadHandler's callbacks and messages with
        // loadThread as their token are removed.
        if( loadThread.isAlive() ) {
            loadHandler.removeCallbacksAndMessages(loadThread);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position so that onResume and the reload handler can restore it.
        listState = ((ListView) getActivity().findViewById(DrawableIds.wordList)).onSaveInstanceState();
    }

    @Override
    public void onStart() {
        // On tablets, with saving the search word on and clipboard search off, the host activity,
        // which must be a SlideMenuSearchAndIndex1 here, refills its search box from the headword
        // before the fragment starts.
        AppPreferences prefs = AppPreferences.INSTANCE;
        boolean isSearchOnClipboard = prefs.isSearchOnClipboard();
        boolean isSaveSearchWord = prefs.isSaveSearchWord();
        if (DictionaryHelper
                .isTablet(getActivity()) && isSaveSearchWord && !isSearchOnClipboard) {
            ((SlideMenuSearchAndIndex1) getActivity()).fillSearchFromHeadword();
        }
        super.onStart();
    }

    /**
     * Build side indexes from the result list
     *
     * @param list
     */
    public void buildIndexEntries(ArrayList<SenseItem> list) {
        // Splits the list into runs of equal first letters, compared without case, and records
        // each run's upper-cased letter, start row and end value. A letter that comes back after a
        // different letter gets a second entry.
        List indexList = new ArrayList();

        // An empty list still rebuilds the index, so letters left from the previous category are
        // removed.
        if (list.isEmpty()) {
            buildSideIndex(indexList);
            return;
        }

        // First letter of the first headword
        String runLetter = list.get(0).getHeadword().substring(0, 1);
        int startIndex = 0;

        // For the headwords apple, Art and bee: at x=2 the letter b differs, so (A, 0, 2) is added
        // and a run starts at 2; x=2 is also the last row, so (B, 2, 2) is added. Earlier runs end
        // with the next run's start, the last run with its own last row.
        for (int x = 0; x < list.size(); x++) {
            SenseItem item = list.get(x);
            String letter = item.getHeadword().substring(0, 1);
            if (!letter.equalsIgnoreCase(runLetter)) {
                indexList.add(new IndexEntry(
                        runLetter.toUpperCase(), startIndex, x));
                startIndex = x;
                runLetter = letter;
            }
            if (x == list.size() - 1) {
                indexList.add(new IndexEntry(
                        runLetter.toUpperCase(), startIndex, x));
            }
        }

        buildSideIndex(indexList);
    }

    public void onResume() {
        // Sets the row click handling, restyles the title and spinner, and tracks and restores the
        // scroll state; these listeners are set again on every resume.
        super.onResume();
        final ListView listView =
                (ListView) getActivity().findViewById(DrawableIds.wordList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View view, int position, long id) {
                // Marks the tapped item selected, then avoids reopening a detail that is already
                // shown. When the back stack has entries and the detail container holds a
                // WordDetailFragment for the same headword, only the homograph number changes, and
                // nothing happens if it already matches. Every other case shows a new detail
                // fragment.
                SenseItem item = (SenseItem) ((ResultListAdapter) listView.getAdapter()).getItem(position);
                item.setSelected(true);
                String headword = item.getHeadword();
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    Fragment shown = getActivity().getSupportFragmentManager().findFragmentById(DrawableIds.detailContainer);
                    if (shown instanceof WordDetailFragment) {
                        WordDetailFragment detail = (WordDetailFragment) shown;
                        if( detail.headword.equals( headword ) ) {
                            if( detail.homnum == item.getHomnum() ) {
                               return;
                            }
                            detail.homnum = item.getHomnum();
                            detail.navigateToHomnum();
                        } else {
                            DictionaryHelper.showDetailFragment(getActivity(), item.getHeadword(), item.getEntryId(), item.getHomnum(), "");
                        }
                    } else {
                        DictionaryHelper.showDetailFragment(getActivity(), item.getHeadword(), item.getEntryId(), item.getHomnum(), "");
                    }
                } else {
                    DictionaryHelper.showDetailFragment(getActivity(), item.getHeadword(), item.getEntryId(), item.getHomnum(), "");
                }
            }
        });

        setupTitle();
        setupSpinner();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Saves the position whenever scrolling starts or stops, so a reload or resume
                // returns to it.
                listState = listView.onSaveInstanceState();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        if( listState != null ) {
            listView.onRestoreInstanceState(listState);
        }
    }
}
