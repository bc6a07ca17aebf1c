package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ui.list.row.item.model.IndexResult;
import ui.list.row.item.model.IndexTextView;
import ui.list.row.item.model.SideIndexItem;
import ui.list.row.item.model.TextRowItem;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.AppUtils;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;
import com.valnovia.android.ldoce5.Util.RowAdapter.RowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexFragment extends androidx.fragment.app.aa implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    static float touchX, touchY = 0;
    public Parcelable listState;
    public Parcelable pendingListState;
    String lastSearchWord;

    public IndexFragment() {

    }

    @Override
    public void S() {

        // Saves the typed search word on pause only when saving is on and clipboard search is off.
        SharedPreferences userFontPreference = e().getSharedPreferences("LDOCE6PrefsFile", 0);
        boolean searchFromClipBoardEnabled = userFontPreference.getBoolean("Search-on-clipboard", false);
        boolean searchWordSaving = userFontPreference.getBoolean("SaveSearchWord", false);
        if (searchWordSaving && !searchFromClipBoardEnabled) {

            SlideMenuSearchAndIndex parent = (SlideMenuSearchAndIndex) e();
            parent.saveSearchWord();
        }
        super.S();
    }

    @Override

    public void T() {
        super.T();
        FontManager.getInstance(e());
        gestureDetector = new GestureDetector(e(), new ScrollGestureListener());
        // The first level A-Z index is always shown first; the second level is reloaded below only
        // when a saved scroll state exists.
        showIndex(loadIndex(""));
        ja().setOnTouchListener(new HideKeyboardOnTouchListener(this));
        ja().setOnScrollListener(new SaveStateScrollListener(this));
        if (listState != null && ja() != null) {
            if (lastSearchWord != null)
                showIndex(loadIndex(lastSearchWord));
            // Restored after the adapter is set, because the restore applies to the current list
            // contents.
            ja().onRestoreInstanceState(listState);
        }
        updateIndicatorTypeface();
    }

    void updateIndicatorTypeface() {
        TextView floatingIndicator = (TextView) e().findViewById(R.id.tv_floating_indicator);
        floatingIndicator.setTypeface(FontManager.getRegularTypeface());
    }

    @Override
    public void U() {
        super.U();
    }

    /**
     * Maps a y offset to a child slot by equal division, e.g. height 400 with 20 children gives
     * 20px slots, so y 55 maps to 2; the result can equal or exceed the child count.
     */
    int indexAt(float coordinate, LinearLayout parentLayout) {
        Integer h = parentLayout.getHeight();
        int childCount = parentLayout.getChildCount();
        double indexerHeight = h / (double) childCount;
        return (int) (coordinate / indexerHeight);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_index, null);
        rootView.setOnTouchListener(this);
        return rootView;
    }

    IndexTextView getSideIndexButton(int position, LinearLayout parentLayout) {
        IndexTextView sideIndexButtonToSelect = null;
        sideIndexButtonToSelect = (IndexTextView) parentLayout.getChildAt(position);
        return sideIndexButtonToSelect;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        Analytics.logScreenView("Index Page");
    }

    void showFloatingIndicator(MotionEvent event, String text) {

        FrameLayout frameLayout = (FrameLayout) e().findViewById(R.id.fl_floating_indicator);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // show
            frameLayout.setVisibility(View.VISIBLE);
            TextView floatingIndicatorTextView = (TextView) frameLayout.findViewById(R.id.tv_floating_indicator);
            floatingIndicatorTextView.setText(text);
            // Each press or move posts another hide after one second, so the indicator stays up
            // while touches keep arriving.
            frameLayout.postDelayed(new FloatingIndicatorHider(this, event, frameLayout), 1000);
        } else {
            frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void scrollToSection(LinearLayout parentLayout) {
        try {

            IndexTextView sideIndexButtonToSelect;  // the text view to select

            int childCount = parentLayout.getChildCount();
            int position = indexAt(touchY, parentLayout);

            sideIndexButtonToSelect = getSideIndexButton(position, parentLayout);

            // Guards against a touch below the last label; getChildAt returns null there, and null
            // buttons are caught below.
            if (position < childCount) {
                ja().setSelection(sideIndexButtonToSelect.position);
                listState = ja().onSaveInstanceState();
            }
        } catch (NullPointerException e) {
            Log.e("Error in SideIndex", e.getStackTrace().toString());
        }
    }

    @Override
    public void a(ListView list, View view, int position, long id) {
        super.a(list, view, position, id);
        RowAdapter adapter = (RowAdapter) list.getAdapter();
        TextRowItem rowItem = (TextRowItem) adapter.getItem(position);
        String name = rowItem.getTitle();

        // The "A-Z" row returns to the first level and brings back the scroll position saved
        // before entering the second level.
        if (name.equals("A-Z")) {
            showIndex(loadIndex("")); //back to first level index
            if (pendingListState != null) { //Retrieve the scroll state if returning from the search result list
                listState = pendingListState;
                ja().onRestoreInstanceState(listState);
                pendingListState = null;
            }
        } else {
            // An empty id marks a first level letter row; other rows are words with a database id.
            if (rowItem.getId().equalsIgnoreCase("")) {
                // Keeps the first level scroll position so it can be restored when leaving the
                // second level.
                if (listState == null)
                    pendingListState = ja().onSaveInstanceState();
                else
                    pendingListState = listState;
                showIndex(loadIndex(name)); //shows second level index
                lastSearchWord = name;
                listState = ja().onSaveInstanceState();
            } else { // if not same word wd in detail.
                // Skips reopening when the detail pane already shows this headword.
                if (e().g().c() > 0) {
                    androidx.fragment.app.h f = e().g().a(R.id.detailPageFragment);
                    if(Boolean.valueOf(f instanceof WordDetailFragment))
                        if (((WordDetailFragment) f).headWord.equals(name))
                            return;
                }
                AppUtils.showWordDetail(e(), rowItem.getTitle(), rowItem.getId(), "", "");
            }

            // track index item click

            Bundle eventBundle = new Bundle();
            eventBundle.putString("eventCategory", "index");
            eventBundle.putString("eventAction", "index_word_clicked");
            eventBundle.putString("eventLabel", "second_level_index_clicked");
            Analytics.logEvent(eventBundle);

        }

    }

    void showIndex(IndexResult indexResult) {
        RowAdapter adapter = new RowAdapter();
        List<RowItem> items = new ArrayList<>();

        for (TextRowItem item : indexResult.items) {
            items.add(item);
        }

        adapter.setItems(items);
        a(adapter);
        buildSideIndex(indexResult);

        // Stops the keyboard from resizing the layout, which would change the side index height
        // used for touch mapping.
        e().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    public void buildSideIndex(IndexResult indexResult) {
        List<SideIndexItem> sideIndexItems = indexResult.sideIndexItems;
        HashMap<String, Integer> positions = indexResult.positions;

        LinearLayout sideIndexLayout = (LinearLayout) e().findViewById(R.id.sideIndex);

        // Remove previous alphabet ( Necessary when switching to 2nd lvl)
        try {
            sideIndexLayout.removeAllViews();

            int array_size = sideIndexItems.size();

            if (array_size < 1) {
                return;
            }

            int buttonHeight = 20;
            LinearLayout parent = sideIndexLayout;
            Integer h = parent.getHeight();

            // The layout height is 0 before it is laid out, so max is 0 and the halving loop ends
            // at i = 0.
            int max = (int) Math.floor(h / buttonHeight);

            // Halve the number of labels until they fit into the layout height
            int i;
            // Halves the label count until it fits, e.g. 26 labels with room for 10 gives 26, 13,
            // 6.
            for (i = array_size; i > max; i /= 2);

            double delta = 1;
            // Integer division: 26 / 6 = 4, so labels 1, 5, 9 and on are shown; with i = 0 every
            // label is shown.
            if (i > 0)
                delta = array_size / i;

            for (double j = 1; j <= array_size; j += delta) {
                // j starts at 1, so j - 1 is the zero-based item index.
                SideIndexItem sideIndexItem = sideIndexItems.get((int) j - 1);

                String current = sideIndexItem.getLabel().toString();

                IndexTextView alphaIndex = new IndexTextView(e());

                alphaIndex.position = sideIndexItem.getPosition();

                alphaIndex.setText(current);
                alphaIndex.setGravity(17);
                alphaIndex.setTextSize(14.0f);
                alphaIndex.setTypeface(FontManager.getBoldTypeface());
                alphaIndex.setTextColor(Color.parseColor("#ffffff"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                alphaIndex.setLayoutParams(layoutParams);
                sideIndexLayout.addView(alphaIndex);
            }

            Integer.valueOf(sideIndexLayout.getHeight());
            sideIndexLayout.setOnTouchListener(new WordLookupTouchListener(this));

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public IndexResult loadIndex(String path) { //loadIndex with relevant path.

        List<TextRowItem> indexList = new ArrayList<TextRowItem>();
        List<SideIndexItem> sideList = new ArrayList<SideIndexItem>();
        String key = "";
        HashMap<String, Integer> positions = new HashMap<>();
        // An empty path builds the fixed first level, where each letter row and side label sits at
        // its own position.
        if (path.equalsIgnoreCase("")) {
            indexList.add(new TextRowItem("A", "", false));
            indexList.add(new TextRowItem("B", "", false));
            indexList.add(new TextRowItem("C", "", false));
            indexList.add(new TextRowItem("D", "", false));
            indexList.add(new TextRowItem("E", "", false));
            indexList.add(new TextRowItem("F", "", false));
            indexList.add(new TextRowItem("G", "", false));
            indexList.add(new TextRowItem("H", "", false));
            indexList.add(new TextRowItem("I", "", false));
            indexList.add(new TextRowItem("J", "", false));
            indexList.add(new TextRowItem("K", "", false));
            indexList.add(new TextRowItem("L", "", false));
            indexList.add(new TextRowItem("M", "", false));
            indexList.add(new TextRowItem("N", "", false));
            indexList.add(new TextRowItem("O", "", false));
            indexList.add(new TextRowItem("P", "", false));
            indexList.add(new TextRowItem("Q", "", false));
            indexList.add(new TextRowItem("R", "", false));
            indexList.add(new TextRowItem("S", "", false));
            indexList.add(new TextRowItem("T", "", false));
            indexList.add(new TextRowItem("U", "", false));
            indexList.add(new TextRowItem("V", "", false));
            indexList.add(new TextRowItem("W", "", false));
            indexList.add(new TextRowItem("X", "", false));
            indexList.add(new TextRowItem("Y", "", false));
            indexList.add(new TextRowItem("Z", "", false));


            String[] alphaBet = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
            for (int i = 0; i < alphaBet.length; ++i) {
                sideList.add(new SideIndexItem(alphaBet[i], i, i));
                positions.put(alphaBet[i], i);
            }

        } else { //else loads the index according to the category
            Bundle eventBundle = new Bundle();
            eventBundle.putString("eventCategory", "index");
            eventBundle.putString("eventAction", "index_word_clicked");
            eventBundle.putString("eventLabel", "first_level_index_clicked");
            Analytics.logEvent(eventBundle);

            try {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(AppUtils.databasePath, null, SQLiteDatabase.OPEN_READWRITE);
                String sql;
                String[] args = null;
                // "#" lists headwords that do not start with a letter.
                if (path.equalsIgnoreCase("#")) {
                    sql = String.format("SELECT  DISTINCT(HWD),id,frequent from lookup where (SUBSTR (upper(HWD),1,1)NOT BETWEEN 'A' AND 'Z') group by hwd order by hwd  collate nocase");
                } else {
                    sql = "select  hwd,id,MAX(frequent) from lookup where sortname like ? group by hwd order by sortname  collate nocase";
                    // A prefix match on sortname, passed as a bound argument.
                    args = new String[]{path + "%"};
                }
                Cursor cursor = db.rawQuery(sql, args);
                if (cursor.getCount() <= 0) {
                    Log.e("IndexFragment:", "Database empty");
                } else {
                    /* This index item allows the user to go back to the first level index */
                    indexList.add(new TextRowItem("A-Z", "##BackButton##", false));
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        String id = cursor.getString(1);
                        indexList.add(new TextRowItem(name, id, (cursor.getString(2).equalsIgnoreCase("1") ? true : false)));

                    }
                }
                db.close();
            } catch (Exception e) {
                Log.e("IndexFragment:", e.getMessage());
            }

            // Making and adding list item for back button in second level index

            sideList.add(new SideIndexItem("A-Z", 0, 0));
            positions.put("A-Z", 0);

            SQLiteDatabase db = SQLiteDatabase.openDatabase(AppUtils.databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            // The key is the first two sortname characters with underscores removed; one side
            // label is added each time the key changes.
            String sql = "select REPLACE(SUBSTR(sortname,1,2),'_','') AS KEY from lookup where sortname like ? group by hwd order by sortname  collate nocase";
            Cursor cursor = db.rawQuery(sql, new String[]{path + "%"});
            if (cursor.getCount() <= 0) {
                Log.e("IndexFragment:", "Database empty");
            } else {
                int i = 0;
                while (cursor.moveToNext()) {
                    String val = cursor.getString(0);
                    // Incremented before use, so the first word gets position 1, after the "A-Z"
                    // row at 0.
                    i++;
                    if (!val.equalsIgnoreCase(key)) {
                        sideList.add(new SideIndexItem(val.toUpperCase(), i, i));
                        key = val;
                    }
                }
            }
            db.close();
        }
        return new IndexResult(indexList, sideList, positions);
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    LinearLayout getSideIndexLayout() {
        return (LinearLayout) e().findViewById(R.id.sideIndex);
    }

    public boolean handleBackPress() {
        ListView list = (ListView) e().findViewById(android.R.id.list);
        RowAdapter adapter = (RowAdapter) list.getAdapter();
        // Checks the last row: first level letters have empty ids, while second level rows are
        // words or the back row.
        TextRowItem rowItem = (TextRowItem) adapter.getItem(adapter.getCount() - 1);

        // A non-empty id on the last row means the second level index is shown
        if (!rowItem.getId().equalsIgnoreCase("")) { //go back only to first level index
            showIndex(loadIndex(""));
            if (pendingListState != null) {//Retrieve the scroll state if returning from the search result list
                lastSearchWord = null;
                ja().onRestoreInstanceState(pendingListState);
                listState = pendingListState;
            }
            pendingListState = null;
            // False means the back press was handled here by going back to the first level; true
            // lets the caller handle it.
            return false;
        }
        return true;
    }

    public void refresh() {
        updateIndicatorTypeface();
        T();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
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

            // touchX and touchY are static and only change by scroll deltas, so they are shared
            // across instances and not reset per gesture.
            touchX -= deltaX;
            touchY -= deltaY;

            // scroll, pop indicator up
            if (touchX >= 0) {
                if (touchY >= 0) {
                    // select list item to reflect sidebar
                    LinearLayout sideIndexLayout = getSideIndexLayout();
                    scrollToSection(sideIndexLayout);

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
