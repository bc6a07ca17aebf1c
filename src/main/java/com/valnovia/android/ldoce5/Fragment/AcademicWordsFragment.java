package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.h;

import com.valnovia.android.ldoce5.Activity.DatabaseHelper;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.AppUtils;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import common.widget.list.row.item.TextRowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows academic words in two levels: a list of initial letters, then the words under one chosen
 * letter. isDrilledDown tells which level is on screen.
 */
public class AcademicWordsFragment extends h implements AdapterView.OnItemClickListener {
    public Parcelable listState;
    public Parcelable pendingListState;
    boolean isDrilledDown;
    String prefix;
    List<RowAdapter.RowItem> wordItems;

    @Override
    public void S() {
        super.S();
        // Saves the scroll position when the fragment pauses, so T can put it back on return.
        listState = ((ListView) e().findViewById(R.id.academic_list)).onSaveInstanceState();
    }

    /**
     * Sizes the title at 20 plus the stored font offset, then fills the list for whichever level
     * is current.
     */
    private void styleTitle() {
        ((TextView) e().findViewById(R.id.academic_title)).setTypeface(FontManager.getRegularTypeface());
        ((TextView) e().findViewById(R.id.academic_title)).setTextSize(2, (float) (20 + e().getSharedPreferences("LDOCE6PrefsFile", 0).getInt("FONT_VALUE", 0)));
        // Uses the saved prefix only while drilled down, so a resume on a word list rebuilds that
        // list rather than the letters.
        populateAdapter(queryWords(isDrilledDown ? prefix : ""));
    }

    @Override
    public void T() {
        super.T();
        // wordItems must exist before styleTitle runs, because queryWords clears it.
        wordItems = new ArrayList<>();
        ListView alphaListView = (ListView) e().findViewById(R.id.academic_list);
        alphaListView.setOnScrollListener(new ScrollStateListener(this, alphaListView));
        styleTitle();
        // listState is null on the first start; restoring is skipped until a position has been
        // saved.
        if (listState != null) {
            alphaListView.onRestoreInstanceState(listState);
        }
    }

    @Override
    public void U() {
        super.U();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_academic_words, null);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        Analytics.logScreenView("About this App Page");
    }

    /**
     * Builds a new adapter for every list change, and re-registers this fragment as the click
     * listener.
     */
    void populateAdapter(List<RowAdapter.RowItem> value) {
        RowAdapter adapter = new RowAdapter();
        adapter.setItems(value);
        ListView alphaListView = (ListView) e().findViewById(R.id.academic_list);
        alphaListView.setAdapter(adapter);
        alphaListView.setOnItemClickListener(this);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.b(item);
    }

    /**
     * An empty prefix returns the fixed letter rows, each with an empty entry id. Any other prefix
     * returns headwords from frequency_acad that start with it.
     */
    public List<RowAdapter.RowItem> queryWords(String prefix) {
        List<RowAdapter.RowItem> items = new ArrayList<>();
        // wordItems is replaced at the end, so onItemClick positions always index the list most
        // recently built.
        wordItems.clear();
        if (prefix.equalsIgnoreCase("")) {
            items.add(new TextRowItem("A", "", false));
            items.add(new TextRowItem("B", "", false));
            items.add(new TextRowItem("C", "", false));
            items.add(new TextRowItem("D", "", false));
            items.add(new TextRowItem("E", "", false));
            items.add(new TextRowItem("F", "", false));
            items.add(new TextRowItem("G", "", false));
            items.add(new TextRowItem("H", "", false));
            items.add(new TextRowItem("I", "", false));
            items.add(new TextRowItem("J", "", false));
            // There is no K row; the letters jump from J to L.
            items.add(new TextRowItem("L", "", false));
            items.add(new TextRowItem("M", "", false));
            items.add(new TextRowItem("N", "", false));
            items.add(new TextRowItem("O", "", false));
            items.add(new TextRowItem("P", "", false));
            items.add(new TextRowItem("Q", "", false));
            items.add(new TextRowItem("R", "", false));
            items.add(new TextRowItem("S", "", false));
            items.add(new TextRowItem("T", "", false));
            items.add(new TextRowItem("U", "", false));
            items.add(new TextRowItem("V", "", false));
            items.add(new TextRowItem("W", "", false));
        } else {
            // String.format turns "%%" into "%", giving a LIKE pattern such as "B%". GROUP BY with
            // nocase keeps one row per headword whatever its case.
            Cursor newCursor = DatabaseHelper.getDatabase().rawQuery(String.format("select hwd,id from frequency_acad where hwd like ? and AC='1' GROUP BY HWD collate nocase"), new String[] { prefix + "%%" });
            while (newCursor.moveToNext()) {
                newCursor.getColumnNames();
                String hwd = newCursor.getString(0);
                String entry = newCursor.getString(1);
                items.add(new TextRowItem(hwd, entry, false));
            }
        }
        wordItems = items;
        return items;
    }

    /**
     * Returns true when back was used to leave a word list and return to the letters. It returns
     * false when the caller should handle back itself.
     */
    public boolean handleBack() {
        ListView alphaListView = (ListView) e().findViewById(R.id.academic_list);
        if (isDrilledDown) {
            populateAdapter(queryWords(""));
            isDrilledDown = false;
            // Puts back the letter list position saved when the user drilled down.
            listState = pendingListState;
            alphaListView.onRestoreInstanceState(listState);
            pendingListState = null;
            return true;
        }
        alphaListView.onRestoreInstanceState(listState);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView alphaListView = (ListView) e().findViewById(R.id.academic_list);
        // Assumes the position matches wordItems, which holds the rows last passed to
        // populateAdapter.
        TextRowItem selectedItem = (TextRowItem) wordItems.get(position);
        // An empty entry id marks a letter row: drill down into its words
        if (selectedItem.getEntryId().equalsIgnoreCase("")) {
            // The prefix is kept so styleTitle can rebuild this word list on resume.
            prefix = selectedItem.getText();
            populateAdapter(queryWords(selectedItem.getText()));
            isDrilledDown = true;
            // Keeps the letter list position so handleBack can restore it.
            pendingListState = listState;
            return;
        }
        // Saves the word list position before leaving to show the word.
        listState = alphaListView.onSaveInstanceState();
        AppUtils.showWord(e(), selectedItem.getText(), selectedItem.getEntryId(), "", "");
    }
}
