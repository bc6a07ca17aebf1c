/*
 * Shows a two-level dictionary index: the first level lists A to Z, and tapping a letter queries
 * the lookup table for its headwords and shows them under an 'A-Z' back row. loadIndex builds an
 * IndexData of list rows and side-strip entries; showIndex binds the rows to a RowAdapter and
 * rebuilds the letter strip with buildSideIndex. Touches on the root view go through a
 * GestureDetector whose ScrollGestureListener moves the static touchX/touchY, selects the matching
 * row and shows a floating letter. listState, pendingListState and lastSearchWord carry the scroll
 * position and open second level across resume, Back and the 'A-Z' row.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.IndexData;
import app.model.IndexLetterView;
import app.model.IndexEntry;
import app.model.IndexItem;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;
import com.valnovia.android.ldoce5.Util.ResultListAdapter.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public class IndexFragment extends androidx.fragment.app.ListFragment implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    /**
     * Static, so shared by every instance; both start at 0. onScroll shifts them by each scroll
     * delta, and touchY is read as the offset into the side strip.
     */
    static float touchX, touchY = 0;
    /**
     * Scroll position of the list on screen; set on side-index jumps and after drilling down, and
     * restored in onResume when non-null.
     */
    public Parcelable listState;
    /**
     * First-level scroll position kept while a second-level list is open, so the 'A-Z' row or Back
     * can put it back.
     */
    public Parcelable pendingListState;
    /**
     * Letter whose second-level list is open, or null on the first level; onResume reloads that
     * list before restoring listState.
     */
    String lastSearchWord;

    public IndexFragment() {

    }

    @Override
    public void onStart() {

        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        boolean searchFromClipBoardEnabled = prefs.getBoolean("Search-on-clipboard", false);
        boolean searchWordSaving = prefs.getBoolean("SaveSearchWord", false);
        // The search box is refilled from the headword only when word saving is on and clipboard
        // search is off; the cast needs the host to be SlideMenuSearchAndIndex1.
        if (searchWordSaving && !searchFromClipBoardEnabled) {

            SlideMenuSearchAndIndex1 parent = (SlideMenuSearchAndIndex1) getActivity();
            parent.fillSearchFromHeadword();
        }
        super.onStart();
    }

    @Override

    public void onResume() {
        super.onResume();
        // Called with the activity before showIndex and updateIndicatorTypeface ask FontManager
        // for typefaces.
        FontManager.getInstance(getActivity());
        gestureDetector = new GestureDetector(getActivity(), new ScrollGestureListener());
        // The first level is always shown first; with a saved listState the second level named by
        // lastSearchWord is loaded over it, and the scroll position is restored only after the
        // matching rows are in place.
        showIndex(loadIndex(""));
        getListView().setOnTouchListener(new HideKeyboardOnTouchListener(this));
        getListView().setOnScrollListener(new SaveStateScrollListener(this));
        if (listState != null && getListView() != null) {
            if (lastSearchWord != null)
                showIndex(loadIndex(lastSearchWord));
            getListView().onRestoreInstanceState(listState);
        }
        updateIndicatorTypeface();
    }

    void updateIndicatorTypeface() {
        TextView floatingIndicator = (TextView) getActivity().findViewById(R.id.tv_floating_indicator);
        floatingIndicator.setTypeface(FontManager.getMundoSansRegular());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Splits the strip height evenly among its children; e.g. height 520 with 26 letters gives 20
     * px each, so y = 45 maps to index 2. The result is not clamped, so a y below the last child
     * gives an index of childCount or more, which callers check.
     */
    int indexAt(float coordinate, LinearLayout parentLayout) {
        Integer h = parentLayout.getHeight();
        int childCount = parentLayout.getChildCount();
        double indexerHeight = h / (double) childCount;
        return (int) (coordinate / indexerHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_index, null);
        // Root touches go to onTouch, which feeds the gesture detector.
        rootView.setOnTouchListener(this);
        return rootView;
    }

    IndexLetterView getSideIndexButton(int position, LinearLayout parentLayout) {
        IndexLetterView sideIndexButtonToSelect = null;
        // getChildAt returns null for an index outside the strip, so callers must allow for null.
        sideIndexButtonToSelect = (IndexLetterView) parentLayout.getChildAt(position);
        return sideIndexButtonToSelect;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Analytics.logScreenView("Index Page");
    }

    /**
     * While a finger is down or moving the letter is shown and a FloatingIndicatorHider is posted
     * for 1000 ms later, one per event; any other action hides it at once.
     */
    void showFloatingIndicator(MotionEvent event, String text) {

        FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.fl_floating_indicator);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // show
            frameLayout.setVisibility(View.VISIBLE);
            TextView floatingIndicatorTextView = (TextView) frameLayout.findViewById(R.id.tv_floating_indicator);
            floatingIndicatorTextView.setText(text);
            frameLayout.postDelayed(new FloatingIndicatorHider(this, event, frameLayout), 1000);
        } else {
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void scrollToSection(LinearLayout parentLayout) {
        // Jumps the list to the row stored in the strip button under touchY and saves that as
        // listState. A touchY past the strip is skipped by the position check; a missing layout or
        // button is caught as a null pointer and logged.
        try {

            IndexLetterView sideIndexButtonToSelect;  // the text view to select

            int childCount = parentLayout.getChildCount();
            int position = indexAt(touchY, parentLayout);

            sideIndexButtonToSelect = getSideIndexButton(position, parentLayout);

            if (position < childCount) {
                getListView().setSelection(sideIndexButtonToSelect.position);
                listState = getListView().onSaveInstanceState();
            }
        } catch (NullPointerException e) {
            Log.e("Error in SideIndex", e.getStackTrace().toString());
        }
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        RowAdapter adapter = (RowAdapter) list.getAdapter();
        IndexItem rowItem = (IndexItem) adapter.getItem(position);
        String name = rowItem.getHeadword();

        // 'A-Z' is the back row at the top of every second-level list.
        if (name.equals("A-Z")) {
            showIndex(loadIndex("")); //back to first level index
            if (pendingListState != null) { //Retrieve the scroll state if returning from the search result list
                lastSearchWord = null;
                listState = pendingListState;
                getListView().onRestoreInstanceState(listState);
                pendingListState = null;
            }
        } else {
            // First-level letters carry an empty id and headwords a database id, so an empty id
            // means drilling into that letter.
            if (rowItem.getId().equalsIgnoreCase("")) {
                // Keeps the first-level scroll position, preferring the last saved listState over
                // the live one.
                if (listState == null)
                    pendingListState = getListView().onSaveInstanceState();
                else
                    pendingListState = listState;
                showIndex(loadIndex(name)); //shows second level index
                lastSearchWord = name;
                listState = getListView().onSaveInstanceState();
            } else { // if not same word wd in detail.
                // When the detail pane already shows this headword the tap does nothing; the check
                // is made only while the back stack is non-empty.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    androidx.fragment.app.Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.detailPageFragment);
                    if(Boolean.valueOf(f instanceof WordDetailFragment))
                        if (((WordDetailFragment) f).headWord.equals(name))
                            return;
                }
                DictionaryHelper.showDetailFragment(getActivity(), rowItem.getHeadword(), rowItem.getId(), "", "");
            }

            // track index item click

            Bundle eventBundle = new Bundle();
            // Logged for every tap other than 'A-Z', whether on a letter or a headword.
            eventBundle.putString("eventCategory", "index");
            eventBundle.putString("eventAction", "index_word_clicked");
            eventBundle.putString("eventLabel", "second_level_index_clicked");
            Analytics.logEvent(eventBundle);

        }

    }

    void showIndex(IndexData indexResult) {
        // A fresh adapter replaces the old one each time, and the side strip is rebuilt from the
        // same data so the two stay in step.
        RowAdapter adapter = new RowAdapter();
        List<ListItem> items = new ArrayList<>();

        for (IndexItem item : indexResult.items) {
            items.add(item);
        }

        adapter.setItems(items);
        setListAdapter(adapter);
        buildSideIndex(indexResult);

        // The window is left unresized and unpanned when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    public void buildSideIndex(IndexData indexResult) {
        List<IndexEntry> sideIndexItems = indexResult.entries;
        Map<String, Integer> positions = indexResult.positions;

        LinearLayout sideIndexLayout = (LinearLayout) getActivity().findViewById(R.id.sideIndex);

        // Remove previous alphabet ( Necessary when switching to 2nd lvl)
        try {
            sideIndexLayout.removeAllViews();

            int array_size = sideIndexItems.size();

            if (array_size < 1) {
                return;
            }

            // Each label is budgeted 20 px; e.g. a strip of 410 px allows 410 / 20 = 20 labels.
            int buttonHeight = 20;
            LinearLayout parent = sideIndexLayout;
            Integer h = parent.getHeight();

            int max = (int) Math.floor(h / buttonHeight);

            // Halve the number of labels until they fit into the layout height
            int i;
            // E.g. 26 letters with max 20: i goes 26 → 13, delta = 26 / 13 = 2, and every second
            // letter A, C, E … Y is shown. If the strip is not yet measured (height 0), i halves
            // down to 0, delta stays 1 and all entries are shown.
            for (i = array_size; i > max; i /= 2);

            double delta = 1;
            if (i > 0)
                delta = array_size / i;

            // j counts from 1, hence the - 1 when indexing the entries.
            for (double j = 1; j <= array_size; j += delta) {
                IndexEntry sideIndexItem = sideIndexItems.get((int) j - 1);

                String current = sideIndexItem.getLetter().toString();

                IndexLetterView alphaIndex = new IndexLetterView(getActivity());

                // The button stores the list row to select when it is touched.
                alphaIndex.position = sideIndexItem.getPosition();

                alphaIndex.setText(current);
                alphaIndex.setGravity(Gravity.CENTER);
                alphaIndex.setTextSize(14.0f);
                alphaIndex.setTypeface(FontManager.getMundoSansBold());
                alphaIndex.setTextColor(Color.parseColor("#ffffff"));
                // Weight 1 gives every label an equal share of the strip height, which is what
                // indexAt assumes when mapping a y offset to a label.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                alphaIndex.setLayoutParams(layoutParams);
                sideIndexLayout.addView(alphaIndex);
            }

            Integer.valueOf(sideIndexLayout.getHeight());
            // The strip's touch listener is attached again after every rebuild.
            sideIndexLayout.setOnTouchListener(new WordLookupTouchListener(this));

        } catch (Exception e) {
            // Any exception is printed and leaves the strip with the labels added so far.
            System.out.println(e.getMessage());
        }
    }

    /**
     * An empty path returns the fixed first level: 26 letter rows with empty ids and side entries
     * that point each letter at its own row. Any other path runs two queries on the lookup table,
     * one for headword rows under an 'A-Z' back row and one for the side-strip keys.
     */
    public IndexData loadIndex(String path) { //loadIndex with relevant path.

        List<IndexItem> indexList = new ArrayList<IndexItem>();
        List<IndexEntry> sideList = new ArrayList<IndexEntry>();
        String key = "";
        HashMap<String, Integer> positions = new HashMap<>();
        if (path.equalsIgnoreCase("")) {
            indexList.add(new IndexItem("A", "", false));
            indexList.add(new IndexItem("B", "", false));
            indexList.add(new IndexItem("C", "", false));
            indexList.add(new IndexItem("D", "", false));
            indexList.add(new IndexItem("E", "", false));
            indexList.add(new IndexItem("F", "", false));
            indexList.add(new IndexItem("G", "", false));
            indexList.add(new IndexItem("H", "", false));
            indexList.add(new IndexItem("I", "", false));
            indexList.add(new IndexItem("J", "", false));
            indexList.add(new IndexItem("K", "", false));
            indexList.add(new IndexItem("L", "", false));
            indexList.add(new IndexItem("M", "", false));
            indexList.add(new IndexItem("N", "", false));
            indexList.add(new IndexItem("O", "", false));
            indexList.add(new IndexItem("P", "", false));
            indexList.add(new IndexItem("Q", "", false));
            indexList.add(new IndexItem("R", "", false));
            indexList.add(new IndexItem("S", "", false));
            indexList.add(new IndexItem("T", "", false));
            indexList.add(new IndexItem("U", "", false));
            indexList.add(new IndexItem("V", "", false));
            indexList.add(new IndexItem("W", "", false));
            indexList.add(new IndexItem("X", "", false));
            indexList.add(new IndexItem("Y", "", false));
            indexList.add(new IndexItem("Z", "", false));


            String[] alphaBet = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
            for (int i = 0; i < alphaBet.length; ++i) {
                // Side entry i points at list row i because the rows above are in the same A-Z
                // order.
                sideList.add(new IndexEntry(alphaBet[i], i, i));
                positions.put(alphaBet[i], i);
            }

        } else { //else loads the index according to the category
            Bundle eventBundle = new Bundle();
            eventBundle.putString("eventCategory", "index");
            eventBundle.putString("eventAction", "index_word_clicked");
            eventBundle.putString("eventLabel", "first_level_index_clicked");
            // Reached whenever a letter is drilled into, so a letter tap logs both this event and
            // the one in onListItemClick.
            Analytics.logEvent(eventBundle);

            try {
                // The database is opened for this query and closed once the cursor is read.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(app.dbsetup.DatabaseHelper.getDatabaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                String sql;
                String[] args = null;
                // '#' selects headwords whose first character is not A–Z; any other path is a
                // sortname prefix bound as a parameter, e.g. 'B' becomes 'B%'.
                if (path.equalsIgnoreCase("#")) {
                    sql = String.format("SELECT  DISTINCT(HWD),id,frequent from lookup where (SUBSTR (upper(HWD),1,1)NOT BETWEEN 'A' AND 'Z') group by hwd order by hwd  collate nocase");
                } else {
                    // Grouping by hwd with MAX(frequent) gives one row per headword, flagged
                    // frequent if any of its rows is.
                    sql = "select  hwd,id,MAX(frequent) from lookup where sortname like ? group by hwd order by sortname  collate nocase";
                    args = new String[]{path + "%"};
                }
                Cursor cursor = db.rawQuery(sql, args);
                if (cursor.getCount() <= 0) {
                    Log.e("IndexFragment:", "Database empty");
                } else {
                    /* This index item allows the user to go back to the first level index */
                    indexList.add(new IndexItem("A-Z", "##BackButton##", false));
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        String id = cursor.getString(1);
                        // A frequent column holding '1' marks the word as frequent.
                        indexList.add(new IndexItem(name, id, (cursor.getString(2).equalsIgnoreCase("1") ? true : false)));

                    }
                }
                cursor.close();
                db.close();
            } catch (Exception e) {
                // On failure indexList keeps whatever rows were read; the side strip is still
                // built by the second query below.
                Log.e("IndexFragment:", e.getMessage());
            }

            // Making and adding list item for back button in second level index

            sideList.add(new IndexEntry("A-Z", 0, 0));
            positions.put("A-Z", 0);

            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.dbsetup.DatabaseHelper.getDatabaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // The key is the first two sortname characters with underscores removed, e.g. 'ab', or
            // 'a' from 'a_'.
            String sql = "select REPLACE(SUBSTR(sortname,1,2),'_','') AS KEY from lookup where sortname like ? group by hwd order by sortname  collate nocase";
            Cursor cursor = db.rawQuery(sql, new String[]{path + "%"});
            if (cursor.getCount() <= 0) {
                Log.e("IndexFragment:", "Database empty");
            } else {
                // i counts result rows from 1, lining up with list positions because row 0 is the
                // back row and both queries group by hwd and sort by sortname. An entry is added
                // only when the key changes, e.g. keys aa, aa, ab give AA at 1 and AB at 3.
                int i = 0;
                while (cursor.moveToNext()) {
                    String val = cursor.getString(0);
                    i++;
                    if (!val.equalsIgnoreCase(key)) {
                        sideList.add(new IndexEntry(val.toUpperCase(), i, i));
                        key = val;
                    }
                }
            }
            cursor.close();
            db.close();
        }
        return new IndexData(indexList, sideList, positions);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    LinearLayout getSideIndexLayout() {
        return (LinearLayout) getActivity().findViewById(R.id.sideIndex);
    }

    public boolean handleBackPress() {
        ListView list = (ListView) getActivity().findViewById(android.R.id.list);
        RowAdapter adapter = (RowAdapter) list.getAdapter();
        // The last row tells the levels apart: on the first level it is 'Z' with an empty id, on
        // the second a headword with a database id, or the 'A-Z' row when no headwords were found.
        IndexItem rowItem = (IndexItem) adapter.getItem(adapter.getCount() - 1);

        // A non-empty id on the last row means the second level index is shown
        if (!rowItem.getId().equalsIgnoreCase("")) { //go back only to first level index
            // Returns false after switching back to the first level, and true when the first level
            // was already shown, leaving the list unchanged.
            showIndex(loadIndex(""));
            if (pendingListState != null) {//Retrieve the scroll state if returning from the search result list
                lastSearchWord = null;
                getListView().onRestoreInstanceState(pendingListState);
                listState = pendingListState;
            }
            // Cleared in both cases once the first level is shown.
            pendingListState = null;
            return false;
        }
        return true;
    }

    public void refresh() {
        updateIndicatorTypeface();
        // Runs onResume directly to reload the list, listeners and saved position.
        onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns whatever the gesture detector reports, so the root view consumes only touches
        // the detector handled.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            Log.w("OnTouch", "returned True");
            return true;
        } else {
            Log.w("OnTouch", "returned false");
            return false;
        }
    }


    // For Side index floating indicator.
    class ScrollGestureListener
            extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {

            // Scroll distances are reported as previous minus current position, so subtracting
            // them makes touchX/touchY follow the finger.
            touchX -= deltaX;
            touchY -= deltaY;

            // scroll, pop indicator up
            if (touchX >= 0) {
                if (touchY >= 0) {
                    // select list item to reflect sidebar
                    LinearLayout sideIndexLayout = getSideIndexLayout();
                    scrollToSection(sideIndexLayout);

                    // The same touchY picks the label shown in the indicator; past the strip's end
                    // the button is null and no indicator appears.
                    int currentIndex = indexAt(touchY, sideIndexLayout);
                    TextView currentIndexTextView = getSideIndexButton(currentIndex, sideIndexLayout);
                    if (currentIndexTextView != null) {
                        showFloatingIndicator(e2, currentIndexTextView.getText().toString());
                    }
                }
            }
            return super.onScroll(e1, e2, deltaX, deltaY);
        }
    }
}
