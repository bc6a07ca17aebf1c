/*
 * Lists the saved search history from the database, newest first, and lets the user open or delete
 * entries. onActivityCreated styles the header and builds the adapter through refreshList, which
 * reads rows with loadHistory. onResume then attaches two handlers to the list. A tap handler
 * opens the word's detail view. A multi-choice handler drives an action mode that either deletes
 * the checked ids through deleteWords and reloads, or toggles all rows. The list's checked
 * positions, the adapter's selections and each item's selected flag are kept in step by the
 * callbacks, and all three are cleared when the mode ends.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dbsetup.DatabaseHelper;
import app.model.AboutItem;
import app.model.IndexItem;
import app.resources.AnimatorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    /**
     * Set in onCreateActionMode so that onPause can end selection mode when the fragment pauses.
     */
    private ActionMode actionMode;

    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.historyFragment, null);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (actionMode != null) {
            actionMode.finish();
        }
    }
    /**
     * Reloads the history list
     */
    public void refreshList() {
        // The first call creates and installs the adapter. Later calls reuse that same instance,
        // which keeps the adapter captured by the handlers in onResume valid.
        ListView listView = (ListView) getActivity().findViewById(DrawableIds.historyList);
        ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
        List listItems = loadHistory();
        if (adapter != null) {
            adapter.setItemsSilently(listItems);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ResultListAdapter();
            adapter.setItemsSilently(listItems);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Load the history from db.
     */
    public List loadHistory() {
        final List list = new ArrayList();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // Rows come newest first by timestamp; each row gives headword, id and the frequent
            // flag.
            final Cursor cursor = db.rawQuery(String.format("select hwd,id,frequent FROM history ORDER BY timestamp desc"), null);
            while (cursor.moveToNext()) {
                // Only the text "1", in any case, counts as frequent; any other value gives false.
                boolean frequency = cursor.getString(2).equalsIgnoreCase("1") ? true : false;
                list.add(new AboutItem(cursor.getString(0), cursor.getString(1), frequency));
            }
            cursor.close();
            // The database handle is closed after each read, and a null handle yields an empty
            // list.
            db.close();
        }

        return list;
    }

    /**
     * Deletes every id inside one transaction, so the deletes are committed together.
     */
    public boolean deleteWords(String ids[]) {
        boolean deleted = false;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        for (String id : ids) {
            int n = db.delete("history", "id=?", new String[]{id});
            // The flag is overwritten on each pass, so it reports the final id alone. With ids
            // {"3","9"} where only 3 exists, the result is false; an empty array also returns
            // false.
            deleted = n >= 1 ? true : false;
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return deleted;
    }

    @Override
    public void onStart() {
        boolean useClipboard = AppPreferences.INSTANCE.isSearchOnClipboard();
        boolean saveSearch = AppPreferences.INSTANCE.isSaveSearchWord();
        // Runs before super.onStart. On tablets, when saving search words is on and clipboard
        // search is off, the host activity fills the search field from the headword.
        if (DictionaryHelper.isTablet(getActivity())) {
            if (saveSearch && !useClipboard) {
                ((SlideMenuSearchAndIndex1) getActivity()).fillSearchFromHeadword();
            }
        }
        super.onStart();
    }

    public void reloadList() {
        refreshList();
    }

    public void updateTextSizes() {

        // setTextSize with a single argument uses sp, so a font value of 2 gives 22 sp.
        int textSize = AppPreferences.INSTANCE.getFontValue();
        TextView v = null;
        v = (TextView) getActivity().findViewById(DrawableIds.emptyText);
        v.setText(getString(StringIds.noHistory));
        v.setTextSize(textSize + 20);

        v = (TextView) getActivity().findViewById(DrawableIds.titleText);
        v.setText(getString(StringIds.historyTitle));
        v.setTextSize(textSize + 20);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so that a font preference changed elsewhere takes effect.
        applyHeaderStyle();
        final ListView listView = (ListView) getActivity().findViewById(DrawableIds.historyList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                IndexItem item = (AboutItem) ((ResultListAdapter) listView.getAdapter())
                        .getItem(position);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment frag =  getActivity().getSupportFragmentManager().findFragmentById(DrawableIds.detailContainer);
                // Tapping the word already shown in a detail fragment on the back stack does
                // nothing, so the same entry is not opened twice. In every other case the detail
                // view is shown.
                if (fm.getBackStackEntryCount()>0) {
                    if (frag instanceof WordDetailFragment){
                        WordDetailFragment wf = (WordDetailFragment) frag;
                        String curHeadWord = wf.headword;
                        if (curHeadWord.equals(item.getHeadword()))
                            return;
                        else
                            DictionaryHelper.showDetailFragment(getActivity(),
                                item.getHeadword(), item.getId(), "","");
                    }
                    else DictionaryHelper.showDetailFragment(getActivity(),
                            item.getHeadword(), item.getId(), "","");

                }else {
                    DictionaryHelper.showDetailFragment(getActivity(),
                            item.getHeadword(), item.getId(), "", "");
                }
            }
        });
        // In modal multiple choice, a long press checks a row and starts the action mode handled
        // by the listener below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Relies on refreshList having installed the adapter in onActivityCreated, which runs
        // before onResume.
        final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();

        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

           public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                if (item.getItemId() == DrawableIds.actionDelete) {
                    List<String> checked = new ArrayList<String>();
                    // Sized while the list is still empty, so toArray allocates a new array of the
                    // full length.
                    String[] idArray = new String[checked.size()];
                    // The sparse array can hold false entries for rows that were unchecked, so
                    // each value is tested before its id is kept.
                    SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                    for (int i = 0; i < checkedItemPositions.size(); i++) {
                        int position = checkedItemPositions.keyAt(i);
                        boolean isChecked = checkedItemPositions.valueAt(i);
                        if (isChecked) {
                            checked.add(((IndexItem) adapter.getItem(position)).getId());
                        }
                    }
                    final String[] selectedIds = checked.toArray(idArray);
                    // Selecting every row asks for confirmation first. The delete, the reload and
                    // the analytics event then run only from the confirm button. The reload also
                    // needs deleteWords to report true.
                    if (listView.getCount() == selectedIds.length) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                                android.R.style.Theme_Material_Light_Dialog_Alert);
                        builder.setTitle(StringIds.deleteAllTitle);
                        builder.setMessage(StringIds.deleteAllMessage);
                        builder.setPositiveButton(StringIds.confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (deleteWords(selectedIds)) {
                                            reloadList();
                                        }
                                        Bundle eventParameters = new Bundle();
                                        eventParameters.putString("eventCategory", "history_page_actions");
                                        eventParameters.putString("eventAction", "delete_all_confirmation");
                                        eventParameters.putString("eventLabel", "history_cleared");
                                        Analytics.logEvent(eventParameters);
                                    }
                                });
                        builder.setNegativeButton(StringIds.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        System.out.println("User cancelled the dialog");
                                    }
                                });

                        builder.show();
                    } else {
                        deleteWords(selectedIds);
                        Bundle eventParameters = new Bundle();
                        eventParameters.putString("eventCategory", "history_page_actions");
                        eventParameters.putString("eventAction", "word_delete_button_tapped");
                        eventParameters.putString("eventLabel", "history_cleared");
                        Analytics.logEvent(eventParameters);
                        reloadList();
                    }
                    // Ends the mode straight after showing the dialog. The dialog still works
                    // because it captured selectedIds as a final array.
                    mode.finish();
                    return true;
                } else if (item.getItemId() == DrawableIds.actionSelectAll) {
                    // Acts as a toggle: if all rows are already checked, all are unchecked;
                    // otherwise all are checked. With 5 rows the title becomes 0/5 or 5/5.
                    if (listView.getCheckedItemCount() == listView.getCount()) {
                        for (int i = 0; i < listView.getCount(); i++) {
                            listView.setItemChecked(i, false);
                            adapter.deselect(i);
                        }
                    } else {
                        for (int i = 0; i < listView.getCount(); i++) {
                            listView.setItemChecked(i, true);
                            adapter.select(i);
                        }
                    }
                    mode.setTitle(listView.getCheckedItemCount() + "/" + listView.getCount());
                    return true;
                }
                // Returning false tells the framework this item was not handled.
                return false;
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(MenuIds.historyActions, menu);
                // Stored so that onPause can finish this mode.
                actionMode = mode;
                return true;
            }

            // Clears each item's selected flag and the adapter's selections. On phones it puts the
            // sliding menu back to margin touch mode after onPrepareActionMode turned it off.
            public void onDestroyActionMode(ActionMode mode) {
                for (int i = 0; i < listView.getCount(); i++) {
                    ((IndexItem) adapter.getItem(i)).setSelected(false);
                }

                if (!DictionaryHelper.isTablet(getActivity()))
                    ((SlideMenuSearchAndIndex1) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

                adapter.clearSelections();
            }

            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // An open search view in the search fragment is collapsed first. Its results list
                // is hidden, the query is cleared without submitting, and the view is iconified
                // and loses focus.
                View content = (ListView) getActivity().findViewById(DrawableIds.searchResults);
                SearchView search = (SearchView) getFragmentManager()
                        .findFragmentById(DrawableIds.searchFragment).getActivity()
                        .findViewById(DrawableIds.searchView);
                if (!search.isIconified()) {
                    content.setVisibility(View.INVISIBLE);
                    search.setQuery("", false);
                    search.setIconified(true);
                    search.setFocusable(false);
                }
                int selectCount = listView.getCheckedItemCount();
                if (checked) {
                    adapter.select(position);
                } else {
                    adapter.deselect(position);
                }
                // With 2 of 7 rows checked the title reads 2/7.
                mode.setTitle(selectCount + "/" + listView.getCount());
                syncCheckedItems(listView);
            }

            // Copies each stored check state, false included, onto the item at that position. Rows
            // never touched are absent from the sparse array and keep their flag.
            private void syncCheckedItems(final ListView listView) {
                SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                for (int i = 0; i < checkedItemPositions.size(); i++) {
                    int key = checkedItemPositions.keyAt(i);
                    IndexItem item = ((IndexItem) adapter.getItem(key));
                    item.setSelected(checkedItemPositions.valueAt(i));
                }
            }

            // Returning false tells the framework the menu was not changed. On phones the sliding
            // menu cannot be swiped open while rows are being selected.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (!DictionaryHelper.isTablet(getActivity())) {
                    ((SlideMenuSearchAndIndex1) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                return false;
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyHeaderStyle();
        refreshList();
        // The empty view shows the no-history text whenever the adapter holds no rows.
        TextView emptyText = (TextView) getActivity().findViewById(DrawableIds.emptyText);
        emptyText.setTypeface(FontManager.getMundoSansRegular());
        emptyText.setTextColor(getResources().getColor(AnimatorIds.emptyTextColor));
        ListView historyList = (ListView) getActivity().findViewById(DrawableIds.historyList);
        historyList.setEmptyView(emptyText);
        Analytics.logScreenView("History Page");
    }

    /**
     * Sets the title and empty text to 20 sp above the font preference. The empty text's typeface
     * and colour are set separately in onActivityCreated.
     */
    public void applyHeaderStyle() {

        int textSize = AppPreferences.INSTANCE.getFontValue();
        TextView txtTitle = (TextView) getActivity().findViewById(DrawableIds.titleText);
        txtTitle.setTypeface(FontManager.getMundoSansRegular());
        txtTitle.setTextSize(textSize + 20);

        TextView emptyText = (TextView) getActivity().findViewById(DrawableIds.emptyText);
        emptyText.setText(getString(StringIds.noHistory));
        emptyText.setTextSize(textSize + 20);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Analytics.logScreenView("History Page");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed with no action of its own; other items go to the default
        // handling.
        if(item.getItemId() == DrawableIds.homeItem) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }
}
