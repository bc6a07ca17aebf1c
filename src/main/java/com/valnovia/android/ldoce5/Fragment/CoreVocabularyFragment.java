/*
 * Shows a list of core-vocabulary words from the frequency_acad table, narrowed by a filter
 * spinner, with an alphabet side index for jumping through the list. onActivityCreated starts a
 * worker thread running CoreVocabularyTask, with WordListLoadHandler as the fragment's handler.
 * Each spinner choice calls loadWordsForFilter, which starts another thread with ItemListLoadTask
 * and a ScrollRestoreHandler. buildIndexItems groups entries by first letter, and renderSideIndex
 * draws those groups as IndexLetterView children. Drags reach SideIndexGestureListener through
 * gestureDetector, which adds them to the static offsets and maps the offsets to a letter through
 * positionForOffset. The list's scroll state is saved in onPause and put back in onResume.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.IndexLetterView;
import app.model.SenseItem;
import app.model.IndexEntry;
import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoreVocabularyFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemSelectedListener, View.OnTouchListener {


    /**
     * Spinner position, defaulting to 0 (all words); setupFilterSpinner puts it back so the choice
     * survives refresh and resume.
     */
    int selectedFilter;
    Spinner filterSpinner;
    /**
     * Holds the ListView state saved in onPause until onResume restores it.
     */
    Parcelable listState;
    ArrayList<SenseItem> words;
    /**
     * Set to a WordListLoadHandler in onActivityCreated; onDestroy clears its pending messages
     * that carry worker as their token.
     */
    Handler handler;
    Thread worker;
    /**
     * Static, so the drag offsets are shared by every instance of this fragment rather than kept
     * per screen.
     */
    static float scrollOffsetX = 0;
    static float scrollOffsetY = 0;

    public OnFragmentInteractionListener listener;
    private GestureDetector gestureDetector;
    private View.OnTouchListener spinnerTouchListener = new SearchBarTouchListener(this);

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Runs only while the loader thread is still alive, and removes only callbacks and
        // messages whose token is that Thread object.
        if(worker.isAlive()){
            handler.removeCallbacksAndMessages(worker);
        }
    }


    @Override
    public void onStart() {

        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        boolean isClipboardSearchOn = prefs.getBoolean("Search-on-clipboard", false);
        boolean SaveSearchWord = prefs.getBoolean("SaveSearchWord", false);


        // On tablets with SaveSearchWord on and clipboard search off, the host refills its search
        // box; the cast requires the host to be SlideMenuSearchAndIndex1.
        if(DictionaryHelper.isTablet(getActivity()) && SaveSearchWord && !isClipboardSearchOn){


            ((SlideMenuSearchAndIndex1)getActivity()).fillSearchFromHeadword();

        }

        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();

        ListView listView = (ListView) getActivity().findViewById(R.id.core_voc_result_list);
        // Item and scroll listeners are attached again on every resume because the views are
        // looked up through the activity each time.
        listView.setOnItemClickListener(new ItemClickListener(this, listView));
        updateTitle();
        setupFilterSpinner();


        listView.setOnScrollListener(new CoreVocabularyScrollListener(this, listView));

        // Applied after the listeners are set up; it is null on the first resume because onPause
        // has not yet saved anything.
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        ListView listView = (ListView) getActivity().findViewById(R.id.core_voc_result_list);
        listState = listView.onSaveInstanceState();
    }

    /**
     * Assumes every index child has the same height and divides the offset by that average height:
     * a 400 px layout with 20 letters gives 20 px each, so offset 130 maps to 6. With no children
     * the result is 0, but a laid-out count over a height of 0 yields Integer.MAX_VALUE, which the
     * range check in scrollToIndex rejects.
     */
    int positionForOffset(float offset, LinearLayout l) {

        Integer listSize = l.getHeight();

        int childCount = l.getChildCount();

        return (int) (offset / (((double) listSize.intValue()) / childCount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_core_vocabulary, null);

        // Touches on the root view are routed to onTouch, which only works once setupFilterSpinner
        // has created gestureDetector.
        v.setOnTouchListener(this);

        return v;
    }

    IndexLetterView getIndexView(int sectionIndex, LinearLayout l) {

        // getChildAt returns null for an index out of range, so callers must check for null, as
        // SideIndexGestureListener does.
        return ((IndexLetterView) l.getChildAt(sectionIndex));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener; otherwise the
        // ClassCastException is rethrown with a clearer message.
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Analytics.logScreenView("High Frequency Page");
    }

    void showFloatingIndicator(MotionEvent event, String section) {
        final FrameLayout fl = (FrameLayout) getActivity().findViewById(R.id.fl_floating_indicator);

        // Down and move show the letter and each post a HideOnTouchTask that runs after 1000 ms;
        // any other action hides the bubble at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

            fl.setVisibility(View.VISIBLE);
            TextView floatingIndicator = (TextView) fl.findViewById(R.id.tv_floating_indicator);
            floatingIndicator.setText(section);
            Runnable r = new HideOnTouchTask(this, event, fl);

            fl.postDelayed(r, 1000);
        } else {
            fl.setVisibility(View.INVISIBLE);
        }

    }


    public void scrollToIndex(LinearLayout l) {

        int sectionIndex = 0;

        try {
            int indexCount = l.getChildCount();

            sectionIndex = positionForOffset(scrollOffsetY, l);

            // Accepts only a section index inside the drawn letters, then moves the list to the
            // row that letter view stores.
            if (sectionIndex < indexCount && sectionIndex >= 0) {
                IndexLetterView indexTextView = getIndexView(sectionIndex, l);
                ListView lv = ((ListView) getView().findViewById(R.id.core_voc_result_list));
                int position = indexTextView.position;
                lv.setSelection(position);
            }
        } catch (NullPointerException e) {
            Log.e("Error in SideIndex", e.getMessage().toString());
        }
    }


    /**
     * The list must be non-empty and every headword must have at least one character. The loop
     * closes a section each time the first letter changes, ignoring case. For apple, Ant, bee and
     * cat it adds ("A",0,2) at i=2, then ("B",2,3) at i=3, and finally ("C",3,3).
     */
    public void buildIndexItems(ArrayList<SenseItem> entryList) {
        List<IndexEntry> sectionList = null;

        String currentFirstLetter = entryList.get(0).getHeadword().substring(0, 1);
        String firstLetter;


        int sectionFirst = 0;
        sectionList = new ArrayList<IndexEntry>();

        for (int i = 0; i < entryList.size(); i++) {

            firstLetter = entryList.get(i).getHeadword().substring(0, 1);


            // Same letter: the open section just grows, so nothing is recorded.
            if (firstLetter.equalsIgnoreCase(currentFirstLetter)) {

            } else {
                sectionList.add(new IndexEntry(currentFirstLetter.toUpperCase(), sectionFirst, i));
                sectionFirst = i;
                currentFirstLetter = firstLetter;
            }

            // The last section is never ended by a letter change, so it is closed here using the
            // final index.
            if (i == entryList.size() - 1) {
                sectionList.add(new IndexEntry(currentFirstLetter.toUpperCase(), sectionFirst, i));
            }

        }


        renderSideIndex(sectionList);


    }

    public void renderSideIndex(List<IndexEntry> sections) {

        LinearLayout spacialIndexLinearLayout = null;

        // If the fragment is detached the layout stays null, and the removeAllViews call throws;
        // the catch below handles it and nothing is drawn.
        if (getActivity() != null) {
            spacialIndexLinearLayout = (LinearLayout) getActivity().findViewById(R.id.coreSideIndex);
        }


        try {

            spacialIndexLinearLayout.removeAllViews();
            // Each letter gets a 20 px slot. A 300 px layout fits 15 letters; before layout the
            // height is 0, which fits none.
            int NoOfItemsCanBeShown = (int) Math.floor(spacialIndexLinearLayout.getHeight() / 20);

            int indexListSize = sections.size();


            if (indexListSize < 1) {
                return;
            }

            int tmpIndexListSize = indexListSize;

            // Halve the number of letters until they fit the index height
            while (tmpIndexListSize > NoOfItemsCanBeShown) {
                tmpIndexListSize = tmpIndexListSize / 2;
            }

            double delta;


            if (tmpIndexListSize > 0) {
                // This is integer division stored in a double, so 26/6 gives a step of 4 and
                // letters 1, 5, 9, …, 25 are drawn (7 of them); with 0 slots every letter is
                // drawn.
                delta = indexListSize / tmpIndexListSize;
            } else {
                delta = 1;
            }

            for (double i = 1; i <= indexListSize; i = i + delta) {
                // i counts from 1, so the section index is i − 1.
                IndexEntry sectionItem = sections.get((int) i - 1);
                String letter = sectionItem.getLetter().toString();
                IndexLetterView indexTextView = new IndexLetterView(getActivity());

                // scrollToIndex later passes this stored row to setSelection.
                indexTextView.position = sectionItem.getPosition();
                indexTextView.setText(letter);
                indexTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                indexTextView.setTextSize(14);
                indexTextView.setTypeface(FontManager.getMundoSansBold());
                indexTextView.setTextColor(Color.parseColor("#ffffff"));
                // Weight 1 spreads the letters evenly over the layout height, which the
                // equal-height division in positionForOffset relies on.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                indexTextView.setLayoutParams(param);
                spacialIndexLinearLayout.addView(indexTextView);
            }
            Integer sideIndexLayoutHeight = spacialIndexLinearLayout.getHeight();

            spacialIndexLinearLayout.setOnTouchListener(new TextTouchListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface OnFragmentInteractionListener {

        public void onLoadStateChanged(Boolean isLoaded);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView listView;
        ArrayList<SenseItem> words;

        // Tints the indeterminate spinner by multiplying its drawable with the given RGB colour.
        ProgressBar progress = (ProgressBar) getActivity().findViewById(R.id.pb_core_voc);
        progress.getIndeterminateDrawable().setColorFilter(Color.rgb(103, 144, 177), android.graphics.PorterDuff.Mode.MULTIPLY);

        listView = (ListView) getActivity().findViewById(R.id.core_voc_result_list);
        RowAdapter adapter = new RowAdapter();
        // A local list that hides the words field; only the handler receives it.
        words = new ArrayList<SenseItem>();

        filterSpinner = (Spinner) getActivity().findViewById(R.id.core_voc_filter_spinner);

        // The handler is assigned before the worker starts, and onDestroy reads both fields.
        handler = new WordListLoadHandler(this, words, adapter, listView, progress);
        Runnable runnable = new CoreVocabularyTask(this, progress);
        worker = new Thread(runnable);
        worker.start();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The index order matches getFilterNames. Index 5 gives "select * from frequency_acad where
     * freq_s like 'S1'". Index 0 keeps rows whose level is not empty, and any index outside 0–11
     * adds no WHERE clause, so all rows are returned.
     */
    public String buildFrequencyQuery(int selectedFilterIndex) {
        String query = "select * from frequency_acad";

        switch (selectedFilterIndex) {
            case 0:
                query = query.concat(" where level!=''");
                break;
            case 1:
                query = query.concat(" where level like '3'");
                break;
            case 2:
                query = query.concat(" where level like '2'");
                break;
            case 3:
                query = query.concat(" where level like '1'");
                break;
            case 4:
                query = query.concat(" where freq_s like 'S%'");
                break;
            case 5:
                query = query.concat(" where freq_s like 'S1'");
                break;
            case 6:
                query = query.concat(" where freq_s like 'S2'");
                break;
            case 7:
                query = query.concat(" where freq_s like 'S3'");
                break;
            case 8:
                query = query.concat(" where freq_w like 'W%'");
                break;
            case 9:
                query = query.concat(" where freq_w like 'W1'");
                break;
            case 10:
                query = query.concat(" where freq_w like 'W2'");
                break;
            case 11:
                query = query.concat(" where freq_w like 'W3'");
                break;
            default:
                break;
        }
        return query;
    }

    public ArrayList<SenseItem> loadWords(int selectedFilterIndex) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ArrayList<SenseItem> words = new ArrayList<SenseItem>();
        // With no database an empty list is returned; otherwise the database is closed after the
        // rows are read.
        if (db != null) {
            String query = buildFrequencyQuery(selectedFilterIndex);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // Column order in the frequency table decides which values fill each SenseItem
                // field, so the query must keep select * with that column order.
                SenseItem entry = new SenseItem(cursor.getString(1), cursor.getString(0), cursor.getString(2));
                words.add(entry);
            }
            cursor.close();
            db.close();
        }

        return words;
    }


    void loadWordsForFilter(int selectedFilterIndex) {

        RowAdapter listAdapter = new RowAdapter();
        ArrayList<SenseItem> words = new ArrayList<SenseItem>();
        ListView listView = (ListView) getActivity().findViewById(R.id.core_voc_result_list);
        // The handler is created here on the calling thread, the UI thread for spinner callbacks,
        // so results are handled on that thread.
        ScrollRestoreHandler handler = new ScrollRestoreHandler(this, words, listAdapter, listView);


        ItemListLoadTask loadTask = new ItemListLoadTask(this, selectedFilterIndex, handler);
        Thread thr = new Thread(loadTask);
        thr.start();
    }


    /**
     * The position of each name is the filter index passed to buildFrequencyQuery, so the two
     * lists must be reordered together.
     */
    ArrayList<String> getFilterNames() {
        ArrayList<String> names = new ArrayList<String>();
        names.add("all_nine_thousand_words");
        names.add("high_frequency");
        names.add("medium_frequency");
        names.add("lower_frequency");
        names.add("all_top_spoken_words");
        names.add("top_one_thousand_spoken_words");
        names.add("top_two_thousand_spoken_words");
        names.add("top_three_thousand_spoken_words");
        names.add("all_top_written_words");
        names.add("top_one_thousand_written_words");
        names.add("top_two_thousand_written_words");
        names.add("top_three_thousand_written_words");
        return names;
    }


    LinearLayout getSideIndexLayout() {
        // Looks inside this fragment's own view, while renderSideIndex finds the same id through
        // the activity.
        return (LinearLayout) getView().findViewById(R.id.coreSideIndex);
    }

    public void refresh() {
        updateTitle();
        setupFilterSpinner();
    }


    public void setupFilterSpinner() {
        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        int fontValue = prefs.getInt("FONT_VALUE", 0);

        StringSpinnerAdapter spinnerAdapter =
        new StringSpinnerAdapter(this, getActivity(), R.layout.ldoce_spinner_white, R.id.spinner_textview, getFilterNames(),fontValue);


        filterSpinner.setAdapter(spinnerAdapter);
        filterSpinner.setSelection(selectedFilter);
        filterSpinner.setOnItemSelectedListener(this);
        filterSpinner.setOnTouchListener(spinnerTouchListener);
        // gestureDetector is created only here, so onTouch depends on onResume or refresh having
        // run first.
        gestureDetector = new GestureDetector(getActivity(), new SideIndexGestureListener());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // The position becomes the stored filter, the list reloads for it, and the soft keyboard
        // is hidden.
        selectedFilter = position;
        loadWordsForFilter(selectedFilter);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only when the detector consumed the event, so other touches carry on to the
        // default handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
            // onScroll gives previous-minus-current distances, so subtracting them makes a
            // downward drag grow the offset: dragging down 30 px gives distanceY −30 and adds 30
            // to scrollOffsetY.
            scrollOffsetX = scrollOffsetX - distanceX;
            scrollOffsetY = scrollOffsetY - distanceY;
            // While either offset is negative, the drag moves nothing and shows no indicator.
            if (scrollOffsetX >= 0 && scrollOffsetY >= 0) {
                LinearLayout l = getSideIndexLayout();
                scrollToIndex(l);
                int sectionIndex = positionForOffset(scrollOffsetY, l);
                IndexLetterView tv = getIndexView(sectionIndex, l);
                if (tv != null) {
                    // Uses the current event, so its action decides whether the bubble is shown or
                    // hidden.
                    showFloatingIndicator(motionEvent1, tv.getText().toString());
                }
            }
            return super.onScroll(motionEvent, motionEvent1, distanceX, distanceY);
        }
    }

    public void updateTitle(){
        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        int intFontSizeValue = prefs.getInt("FONT_VALUE", 0);


        TextView title = (TextView)getActivity().findViewById(R.id.core_voc_title);
        title.setTypeface(FontManager.getMundoSansRegular());
        title.setText(getString(R.string.core_vocabulary));
        // The base title size is 20, raised by the saved FONT_VALUE, which defaults to 0.
        title.setTextSize(intFontSizeValue + 20);

        TextView indicator = (TextView)getActivity().findViewById(R.id.tv_floating_indicator);

        indicator.setTypeface(FontManager.getMundoSansRegular());
    }


}
