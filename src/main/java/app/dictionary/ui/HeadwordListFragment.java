/*
 * Provides a two-level headword index: first a fixed list of initial letters, then, once a letter
 * is tapped, the headwords from frequency_acad that begin with it. searchHeadwords builds either
 * list and stores it in items, and showEntries puts that list in the ListView, so items matches
 * what onItemClick indexes. filtering, prefix and the two saved scroll states record which level
 * is shown and where the letter list was. onStart uses them to rebuild the current level, and
 * handleBack uses them to return from headwords to letters at the old position.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dbsetup.DatabaseHelper;
import app.model.IndexItem;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadwordListFragment extends Fragment implements OnItemClickListener {

    /**
     * Lists the initial letters and, once a letter is chosen, the headwords
     * starting with it.
     */

    List<IndexItem> items;
    /**
     * True while one letter's headwords are shown instead of the letter list.
     */
    boolean filtering;
    /**
     * Scroll position of the letter list, saved when a letter is opened. handleBack restores it
     * and then clears this field.
     */
    public Parcelable pendingListState;
    /**
     * Latest scroll position of the shown list, captured on scroll-state changes, in onResume and
     * before an entry is opened; onStart restores it.
     */
    public Parcelable listState;
    /**
     * The letter chosen last; setupHeader reuses it to rebuild the headword list while filtering
     * is set.
     */
    String prefix;

    /**
     * Sets the title to 20 sp plus the font preference, then rebuilds whichever level was showing,
     * since onStart has just reset items.
     */
    private void setupHeader() {

        final TextView title = (TextView) getActivity()
                .findViewById(DrawableIds.headwordTitle);
        title.setTypeface(FontManager.getMundoSansRegular());

        int fontSize = AppPreferences.INSTANCE.getFontValue();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + fontSize);
        if (filtering)
            showEntries(searchHeadwords(prefix));
        else
            showEntries(searchHeadwords(""));
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new list is needed before setupHeader, because searchHeadwords clears this.items
        // before replacing it.
        items = new ArrayList<IndexItem>();
        final ListView lv = (ListView) getActivity().findViewById(
                DrawableIds.headwordList);
        // Remember the scroll position whenever the scroll state changes.
        lv.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listState = lv.onSaveInstanceState();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        setupHeader();
        // Restored only after setupHeader has set the adapter, so the saved position applies to
        // the refilled list.
        if (listState != null)
            lv.onRestoreInstanceState(listState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Analytics.logScreenView("About this App Page");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.headwordListPage, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListView lv = (ListView) getActivity().findViewById(
                DrawableIds.headwordList);
        // Letter rows carry an empty id; headword rows carry their database id.
        IndexItem item = items.get(position);
        if (item.getId().equalsIgnoreCase("")) {
            prefix = item.getHeadword();
            showEntries(searchHeadwords(item.getHeadword()));
            filtering = true;
            // Keeps the letter list's position, last captured in listState, so Back can return to
            // it.
            pendingListState = listState;
        } else {
            // Saves the headword list's position before the entry opens, so onStart can restore it
            // when this fragment starts again.
            listState = lv.onSaveInstanceState();
            DictionaryHelper.showDetailFragment(getActivity(),
                    item.getHeadword(), item.getId(), "", "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == DrawableIds.menuActionItem
                || super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();


        ListView lv = (ListView) getActivity().findViewById(
                DrawableIds.headwordList);
        // Saves the scroll position here so the restore in onStart has a recent value.
        listState = lv.onSaveInstanceState();

    }

    /**
     * With an empty prefix, returns the fixed letter rows, each with an empty id. Otherwise it
     * returns headwords with AC='1' that begin with prefix, one per headword whatever its case.
     * For example, "B" becomes the pattern "B%%", and since each % matches any run of characters,
     * both "bank" and "Bay" match. The returned list also replaces this.items.
     */
    public List<IndexItem> searchHeadwords(String prefix) {
        List<IndexItem> items = new ArrayList<IndexItem>();
        this.items.clear();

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
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            String sql = String.format("select hwd,id FROM frequency_acad WHERE hwd like ? and AC='1' GROUP BY hwd COLLATE NOCASE ");
            Cursor cursor = db.rawQuery(sql, new String[]{prefix + "%%"});
            while (cursor.moveToNext()) {

                String hwd = cursor.getString(0);
                String id = cursor.getString(1);
                items.add(new IndexItem(hwd, id, false));
            }
            cursor.close();
        }
        this.items = items;
        return items;
    }

    /**
     * Returns true when it handled Back by switching from headwords to letters and restoring the
     * letter list's saved position. At the letter list it restores listState and returns false, so
     * the caller carries out its own Back handling.
     */
    public boolean handleBack() {
        ListView lv = (ListView) getActivity().findViewById(
                DrawableIds.headwordList);
        if (filtering) {
            showEntries(searchHeadwords(""));
            filtering = false;
            listState = pendingListState;
            lv.onRestoreInstanceState(listState);
            pendingListState = null;
            return true;
        } else {
            lv.onRestoreInstanceState(listState);
            return false;
        }
    }

    /**
     * Shows entries through a new adapter and sends taps to this fragment's onItemClick.
     */
    void showEntries(List<IndexItem> entries) {
        ResultListAdapter adapter = new ResultListAdapter();

        adapter.setItemsSilently(entries);
        ListView lv = (ListView) getActivity().findViewById(
                DrawableIds.headwordList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }
}
