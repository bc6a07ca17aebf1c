/*
 * Shows the academic word list as a two-level ListView: a fixed column of letter rows, and, after
 * a letter is tapped, the headwords from the frequency_acad table that start with it. queryWords
 * builds the rows and mirrors them in wordItems, populateAdapter binds them, and onItemClick looks
 * rows up in wordItems by position, so both must be filled by the same call. Scroll position is
 * kept in listState, with pendingListState holding the letter-level position while drilled down.
 * onResume must create wordItems before styleTitle queries, because queryWords clears it.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import app.model.IndexItem;

import java.util.ArrayList;
import java.util.List;

public class AcademicWordsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Saved ListView scroll state, captured in onStart and when a headword is opened, and restored
     * in onResume and handleBack.
     */
    public Parcelable listState;
    /**
     * Copy of listState taken on drill-down; handleBack moves it back into listState and then
     * clears it.
     */
    public Parcelable pendingListState;
    /**
     * True while the list shows one letter's headwords rather than the letter rows; it decides
     * what styleTitle reloads and what handleBack does.
     */
    boolean isDrilledDown;
    /**
     * The letter last drilled into, reused by styleTitle so a resume while drilled down reloads
     * the same headwords.
     */
    String prefix;
    /**
     * Rows currently bound to the list, in adapter order; onItemClick indexes this list with the
     * click position.
     */
    List<ResultListAdapter.ListItem> wordItems;

    @Override
    public void onStart() {
        super.onStart();
        // Captures the list's state before onResume repopulates the list and restores it.
        listState = ((ListView) getActivity().findViewById(R.id.academic_list)).onSaveInstanceState();
    }

    private void styleTitle() {
        ((TextView) getActivity().findViewById(R.id.academic_title)).setTypeface(FontManager.getMundoSansRegular());
        ((TextView) getActivity().findViewById(R.id.academic_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (20 + getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0)));
        // Reloads the rows for the current level: letters when not drilled down, otherwise the
        // headwords for prefix.
        populateAdapter(queryWords(isDrilledDown ? prefix : ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must exist before styleTitle runs, since queryWords calls clear on it.
        wordItems = new ArrayList<>();
        ListView alphaListView = (ListView) getActivity().findViewById(R.id.academic_list);
        alphaListView.setOnScrollListener(new ScrollStateListener(this, alphaListView));
        styleTitle();
        if (listState != null) {
            alphaListView.onRestoreInstanceState(listState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_academic_words, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Analytics.logScreenView("Academic Word List Page");
    }

    void populateAdapter(List<ResultListAdapter.ListItem> value) {
        RowAdapter adapter = new RowAdapter();
        adapter.setItems(value);
        ListView alphaListView = (ListView) getActivity().findViewById(R.id.academic_list);
        alphaListView.setAdapter(adapter);
        // The fragment itself handles row clicks, through onItemClick.
        alphaListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action here.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public List<ResultListAdapter.ListItem> queryWords(String prefix) {
        List<ResultListAdapter.ListItem> items = new ArrayList<>();
        wordItems.clear();
        // An empty prefix yields the letter rows; each has an empty id, which onItemClick uses to
        // tell a letter row from a headword.
        if (prefix.equalsIgnoreCase("")) {
            items.add(new IndexItem("A", "", false));
            items.add(new IndexItem("B", "", false));
            items.add(new IndexItem("C", "", false));
            items.add(new IndexItem("D", "", false));
            items.add(new IndexItem("E", "", false));
            items.add(new IndexItem("F", "", false));
            items.add(new IndexItem("G", "", false));
            items.add(new IndexItem("H", "", false));
            items.add(new IndexItem("I", "", false));
            items.add(new IndexItem("J", "", false));
            items.add(new IndexItem("L", "", false));
            items.add(new IndexItem("M", "", false));
            items.add(new IndexItem("N", "", false));
            items.add(new IndexItem("O", "", false));
            items.add(new IndexItem("P", "", false));
            items.add(new IndexItem("Q", "", false));
            items.add(new IndexItem("R", "", false));
            items.add(new IndexItem("S", "", false));
            items.add(new IndexItem("T", "", false));
            items.add(new IndexItem("U", "", false));
            items.add(new IndexItem("V", "", false));
            items.add(new IndexItem("W", "", false));
        } else {
            // The bound pattern is the prefix followed by % wildcards, so "A" matches every
            // headword starting with A; only rows with AC='1' are taken, and GROUP BY with nocase
            // folds headwords that differ only in case into one row.
            Cursor newCursor = DatabaseHelper.getDatabase().rawQuery(String.format("select hwd,id from frequency_acad where hwd like ? and AC='1' GROUP BY HWD collate nocase"), new String[] { prefix + "%%" });
            while (newCursor.moveToNext()) {
                newCursor.getColumnNames();
                String hwd = newCursor.getString(0);
                String entry = newCursor.getString(1);
                // Column 0 is the headword and column 1 its entry id, which becomes the row id
                // passed on to the detail view.
                items.add(new IndexItem(hwd, entry, false));
            }
        }
        // Replaces the shared list so click positions match the rows just returned.
        wordItems = items;
        return items;
    }

    public boolean handleBack() {
        ListView alphaListView = (ListView) getActivity().findViewById(R.id.academic_list);
        // While drilled down, Back is consumed: the letter rows return and the state parked at
        // drill-down is restored.
        if (isDrilledDown) {
            populateAdapter(queryWords(""));
            isDrilledDown = false;
            listState = pendingListState;
            alphaListView.onRestoreInstanceState(listState);
            pendingListState = null;
            return true;
        }
        // At the letter level the saved state is restored and false reports that Back was not
        // consumed here.
        alphaListView.onRestoreInstanceState(listState);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView alphaListView = (ListView) getActivity().findViewById(R.id.academic_list);
        IndexItem selectedItem = (IndexItem) wordItems.get(position);
        // An empty entry id marks a letter row: drill down into its words
        if (selectedItem.getId().equalsIgnoreCase("")) {
            prefix = selectedItem.getHeadword();
            populateAdapter(queryWords(selectedItem.getHeadword()));
            isDrilledDown = true;
            // The letter-level state is parked so handleBack can restore it.
            pendingListState = listState;
            return;
        }
        // Saves the scroll position before leaving so onResume can restore it.
        listState = alphaListView.onSaveInstanceState();
        // Opens the entry by headword and id; the last two arguments are passed empty.
        DictionaryHelper.showDetailFragment(getActivity(), selectedItem.getHeadword(), selectedItem.getId(), "", "");
    }
}
