/*
 * Shows the rows of the favorites table in a list, lets the user sort them by headword or by entry
 * date, open one in the detail view, and delete a chosen set or all of them. Each load method
 * queries the table, turns every row into an ExampleSenseItem and passes the list to
 * populateBookmarkList. populateBookmarkList keeps a single ResultListAdapter on the list, because
 * onStart captures that adapter in its click and selection listeners. The chosen sort is stored in
 * AppPreferences as a code from 0 to 4, and refreshBookmarkList reloads with it after every
 * change. After deletions the removed ids are passed to a detail web view through a JavaScript
 * call, and the options button is faded and disabled whenever the list is empty or a selection is
 * active.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.StyledTypefaceSpan;

import app.dbsetup.DatabaseHelper;
import app.model.ExampleSenseItem;
import app.model.IndexItem;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.state.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BookmarksFragment extends Fragment {

    /**
     * Holds the selection action mode from the moment onCreateActionMode runs, so that onStop can
     * close it when the fragment stops.
     */
    private ActionMode actionMode;

    Menu optionsMenu = null;

    /**
     * Sets a menu item's title to the same text wrapped in a typeface span covering the whole
     * title, so popup entries use the app font instead of the system one. The span is created
     * fresh for each item, and the font comes from the span's typeface argument.
     */
    private void applyTypefaceToMenuItem(MenuItem menuItem) {
        Typeface typeface = FontManager.getMundoSansMedium();
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // SPAN_INCLUSIVE_INCLUSIVE covers the text from index 0 to its length, so every character
        // of the title gets the typeface.
        spannableString.setSpan(
                new StyledTypefaceSpan("", typeface),
                0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        menuItem.setTitle(spannableString);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ending an open selection mode here runs onDestroyActionMode, which clears the selection
        // flags and re-enables the options button before the fragment becomes invisible.
        if(this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * Keeps the shown list in step with one bookmark toggled elsewhere. When isIncluded is false,
     * the first item equal to entry is removed. When it is true, entry is put at the front and the
     * list is then reloaded from the table. Nothing happens if the bookmark list view isn't in the
     * current layout.
     */
    public void updateBookmarkEntry(ExampleSenseItem entry, boolean isIncluded) {
        ListView listView = (ListView) getActivity().findViewById(ViewIds.bookmarkList);

        if (listView != null) {
            final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
            final List items = adapter.getItems();
            int index = 0;

            // The index is counted by hand because the loop is a for-each, and remove(index) drops
            // the matching position. For example, if entry equals the third item, index is 2 when
            // the match is found.
            if (!isIncluded) {
                for (ResultListAdapter.ListItem listItem : (List<ResultListAdapter.ListItem>) items) {
                    ExampleSenseItem item = (ExampleSenseItem) listItem;
                    if (item.equals(entry)) {
                        // The loop returns right after this removal, so iteration never resumes on
                        // the modified list and only the first equal item is removed.
                        items.remove(index);
                        // The adapter and the options button are updated inside runOnUiThread, so
                        // this method can be called from a thread other than the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setItems(items);
                                Button deleteBtn = (Button) getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                                ListView listViewBookmarks = (ListView) getActivity().findViewById(ViewIds.bookmarkList);
                                // Button rule used throughout: with a count of zero the button is
                                // faded to 30% opacity and disabled, and with at least one row it
                                // is fully opaque and enabled.
                                if (listViewBookmarks.getAdapter().getCount() <= 0) {
                                    deleteBtn.setAlpha(0.3f);
                                    deleteBtn.setEnabled(false);
                                } else if (listViewBookmarks.getAdapter().getCount() >= 1) {
                                    deleteBtn.setAlpha(1.0f);
                                    deleteBtn.setEnabled(true);
                                }
                            }
                        });
                        return;
                    }
                    index++;
                }
            } else {
                // Inserting at index 0 shows the new bookmark at once. refreshBookmarkList, called
                // at the end of the runnable, then replaces the list with a fresh query in the
                // stored sort order.
                items.add(0, entry);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTitleStyle();
                        adapter.setItems(items);
                        Button deleteBtn = (Button) getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                        ListView listViewBookmarks = (ListView) getActivity().findViewById(ViewIds.bookmarkList);
                        if (listViewBookmarks.getAdapter().getCount() <= 0) {
                            deleteBtn.setAlpha(0.3f);
                            deleteBtn.setEnabled(false);
                        } else if (listViewBookmarks.getAdapter().getCount() >= 1) {
                            deleteBtn.setAlpha(1.0f);
                            deleteBtn.setEnabled(true);
                        }
                        refreshBookmarkList();
                    }
                });
            }
        }
    }

    /**
     * Reapplies the header texts and sizes and the options-button state. The text size is 20 plus
     * the font value from preferences, so a stored value of 2 gives 22.
     */
    public void refreshHeaderViews() {

        AppPreferences appPreferences = AppPreferences.INSTANCE;
        int fontFamily = appPreferences.getFontValue();

        TextView textViewHeader = (TextView) getActivity().findViewById(ViewIds.bookmarkEmptyText);
        textViewHeader.setText(StringIds.noBookmarks);
        textViewHeader.setTextSize(20 + fontFamily);

        // title text for the custom action bar
        TextView titleTextView = (TextView) getActivity().findViewById(ViewIds.actionBarTitle);
        titleTextView.setText(StringIds.bookmarks);
        titleTextView.setTextSize(20 + fontFamily);
        titleTextView.setTypeface(FontManager.getMundoSansRegular());

        Button browseBtn = (Button)getActivity().findViewById(ViewIds.bookmarkOptionsButton);
        ListView listViewBookmarks = (ListView) getActivity().findViewById(ViewIds.bookmarkList);

        // The adapter must already be set when this runs, since getCount is called on it directly.
        if (listViewBookmarks.getAdapter().getCount() <= 0) {
            browseBtn.setAlpha(0.3f);
            browseBtn.setEnabled(false);
        } else if (listViewBookmarks.getAdapter().getCount() >= 1) {
            browseBtn.setAlpha(1.0f);
            browseBtn.setEnabled(true);
        }
    }

    /**
     * Hands a freshly loaded list to the bookmark list view, reusing the adapter that is already
     * attached when there is one.
     */
    public void populateBookmarkList(List bookmarksItems) {
        ListView listView = (ListView) getActivity().findViewById(ViewIds.bookmarkList);
        ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();

        // Reusing the existing adapter keeps the adapter reference captured in onStart by the click and
        // multi-choice listeners pointing at the one actually shown. setItemsSilently is followed
        // by an explicit notifyDataSetChanged.
        if (adapter != null) {
            adapter.setItemsSilently(bookmarksItems);
            adapter.notifyDataSetChanged();
        } else {
            // First load path. It is reached from onActivityCreated through refreshBookmarkList,
            // before onStart runs, so this new adapter is the one onStart later captures.
            adapter = new ResultListAdapter();
            adapter.setItemsSilently(bookmarksItems);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Loads all favorites ordered by headword A to Z, ignoring case through lower(hwd).
     */
    public void loadBookmarksByWordAsc() {
        List<ExampleSenseItem> bookmarks = new ArrayList<ExampleSenseItem>();
        // If no database is returned, the empty list is still passed on, so the list clears and
        // its empty view shows.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // Column order is id, hwd, HOMNUM, frequent, entryDate. The loop below reads them by
            // index 0 to 4, so the select list and the indexes must change together.
            Cursor cursor = db.rawQuery(String.format("select id,hwd,HOMNUM,frequent,entryDate FROM favorites ORDER BY  lower(hwd) asc"), null);

            while (cursor.moveToNext()) {
                // The frequent column marks a top word only when its text is 1, compared without
                // regard to case.
                boolean isTopWord = cursor.getString(3).equalsIgnoreCase("1");
                // ExampleSenseItem takes its arguments in the order headword, id, homnum, top-word
                // flag, entry date, which is why column 1 comes before column 0.
                bookmarks.add(new ExampleSenseItem(cursor.getString(1),cursor.getString(0),cursor.getString(2),isTopWord, cursor.getString(4)));
            }
            cursor.close();
            // The cursor and the database handle are both closed once every row has been copied
            // into the list, so nothing stays open after the load.
            db.close();
        }

        this.populateBookmarkList(bookmarks);
    }

    /**
     * Loads favorites ordered by entry date, oldest first.
     */
    public void loadBookmarksByDateAsc() {
        List<ExampleSenseItem> bookmarks = new ArrayList<ExampleSenseItem>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // entryDate is stored day first. The SUBSTR calls take characters 7 to 10 as the year,
            // 4 and 5 as the month, and 1 and 2 as the day, skipping the separators at positions 3
            // and 6, and join them as year-month-day. As plain text, that form sorts in calendar
            // order. finalDate comes sixth and is not read in the loop.
            Cursor cursor = db.rawQuery(String.format("select id,hwd,HOMNUM,frequent,entryDate,SUBSTR(entryDate, 7,4)||'-'|| SUBSTR(entryDate, 4,2)||'-'||SUBSTR(entryDate, 1,2) as finalDate FROM favorites ORDER BY finalDate asc"), null);

            while (cursor.moveToNext()) {
                boolean isTopWord = cursor.getString(3).equalsIgnoreCase("1");
                bookmarks.add(new ExampleSenseItem(cursor.getString(1),cursor.getString(0),cursor.getString(2),isTopWord, cursor.getString(4)));
            }
            cursor.close();
            db.close();
        }

        this.populateBookmarkList(bookmarks);
    }

    /**
     * Same as loadBookmarksByDateAsc, but newest entry date first.
     */
    public void loadBookmarksByDateDesc() {
        List<ExampleSenseItem> bookmarks = new ArrayList<ExampleSenseItem>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // Uses the same year-month-day rebuild of entryDate as the ascending query, with the
            // order reversed.
            Cursor cursor = db.rawQuery(String.format("select id,hwd,HOMNUM,frequent,entryDate,SUBSTR(entryDate, 7,4)||'-'|| SUBSTR(entryDate, 4,2)||'-'||SUBSTR(entryDate, 1,2) as finalDate FROM favorites ORDER BY finalDate desc"), null);

            while (cursor.moveToNext()) {
                boolean isTopWord = cursor.getString(3).equalsIgnoreCase("1");
                bookmarks.add(new ExampleSenseItem(cursor.getString(1),cursor.getString(0),cursor.getString(2),isTopWord, cursor.getString(4)));
            }
            cursor.close();
            db.close();
        }

        this.populateBookmarkList(bookmarks);
    }

    /**
     * Loads favorites ordered by headword Z to A, ignoring case.
     */
    public void loadBookmarksByWordDesc() {
        List<ExampleSenseItem> bookmarks = new ArrayList<ExampleSenseItem>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(String.format("select id,hwd,HOMNUM,frequent,entryDate FROM favorites ORDER BY  lower(hwd) desc"), null);

            while (cursor.moveToNext()) {
                boolean isTopWord = cursor.getString(3).equalsIgnoreCase("1");
                bookmarks.add(new ExampleSenseItem(cursor.getString(1),cursor.getString(0),cursor.getString(2),isTopWord, cursor.getString(4)));
            }
            cursor.close();
            db.close();
        }

        this.populateBookmarkList(bookmarks);
    }

    /**
     * Applies the title typeface and the 20-plus-font-value text size to the action bar title and
     * the empty-list text. It is run both after the first load and whenever a bookmark is added.
     */
    public void updateTitleStyle() {
        Menu menu = (Menu) getActivity().findViewById(ViewIds.actionBarMenu);

        MenuItem filterBookmarksMenuItem = (MenuItem) getActivity().findViewById(ViewIds.sortWordAscending);

        TextView titleTextView = (TextView) getActivity().findViewById(ViewIds.actionBarTitle);
        titleTextView.setTypeface(FontManager.getMundoSansRegular());

        AppPreferences appPreferences = AppPreferences.INSTANCE;
        int fontFamily = appPreferences.getFontValue();

        titleTextView.setTextSize(20 + fontFamily);

        TextView textViewHeader = (TextView) getActivity().findViewById(ViewIds.bookmarkEmptyText);
        textViewHeader.setText(StringIds.noBookmarks);
        textViewHeader.setTextSize(20 + fontFamily);
    }

    /**
     * Reloads the list from the favorites table using the last sort option saved in preferences.
     */
    public void refreshBookmarkList() {
        ResultListAdapter adapter = (ResultListAdapter) ((ListView) getActivity().findViewById(ViewIds.bookmarkList)).getAdapter();
        loadBookmarksBySortOption();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading comes first, so that the adapter exists before listView.getAdapter().getCount()
        // is called further down.
        super.onActivityCreated(savedInstanceState);
        // here is where we will display the bookmarks that were saved into the database
        refreshBookmarkList();
        updateTitleStyle();

        TextView emptyTextView = (TextView) getActivity().findViewById(ViewIds.bookmarkEmptyText);
        emptyTextView.setTypeface(FontManager.getMundoSansRegular());
        emptyTextView.setTextColor(getResources().getColor(ColorIds.emptyText));

        final ListView listView = (ListView) getActivity().findViewById(ViewIds.bookmarkList);
        // With the empty view set, the list swaps in the no-bookmarks text whenever the adapter
        // has no rows.
        listView.setEmptyView(emptyTextView);

        // Loads a typeface from an asset file for the options button, so the button's text can use
        // glyphs from that font.
        Typeface mundoSans = Typeface.createFromAsset(getActivity().getAssets(), "longman.ttf");

        /* bookmarks options button: sorting and clearing */

        final Button browseBtn = (Button)getActivity().findViewById(ViewIds.bookmarkOptionsButton);

        if (listView.getAdapter().getCount() <= 0) {
            browseBtn.setAlpha(0.3f);
            browseBtn.setEnabled(false);
        } else if (listView.getAdapter().getCount() >= 1) {
            browseBtn.setAlpha(1.0f);
            browseBtn.setEnabled(true);
        }

        browseBtn.setTypeface(mundoSans);
        // The options button opens a popup built from the bookmark sort menu. Each sort entry
        // reloads the list and stores its code, 1 to 4, so later refreshes keep that order. Clear
        // all only opens the confirmation dialog.
        browseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(getActivity(), browseBtn);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(MenuIds.bookmarkSort, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int menuItemId = item.getItemId();
                        // Codes stored here: 1 for word ascending, 2 for word descending, 3 for
                        // date ascending, 4 for date descending. loadBookmarksBySortOption uses
                        // these same numbers.
                        if (menuItemId == ViewIds.sortWordAscending) {
                            loadBookmarksByWordAsc();
                            AppPreferences appPreferences = AppPreferences.INSTANCE;
                            appPreferences.setFavoriteLastFilter(1);
                        } else if (menuItemId == ViewIds.sortWordDescending) {
                            loadBookmarksByWordDesc();
                            AppPreferences appPreferences = AppPreferences.INSTANCE;
                            appPreferences.setFavoriteLastFilter(2);
                        } else if (menuItemId == ViewIds.sortDateAscending) {
                            loadBookmarksByDateAsc();
                            AppPreferences appPreferences = AppPreferences.INSTANCE;
                            appPreferences.setFavoriteLastFilter(3);
                        } else if (menuItemId == ViewIds.sortDateDescending) {
                            loadBookmarksByDateDesc();
                            AppPreferences appPreferences = AppPreferences.INSTANCE;
                            appPreferences.setFavoriteLastFilter(4);
                        } else if (menuItemId == ViewIds.clearAllBookmarks) {
                            showClearAllDialog();
                        }
                        // Returns true for any item, including unknown ones, so the popup treats
                        // every click as handled.
                        return true;
                    }
                });

                Menu menuPopup = popup.getMenu();
                // The typeface is applied to every popup item before show, so the menu never
                // appears in the default font.
                for (int i = 0; i < menuPopup.size(); i++) {
                    MenuItem menuItem = menuPopup.getItem(i);
                    applyTypefaceToMenuItem(menuItem);
                }

                popup.show();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A screen view is logged each time the fragment attaches to an activity.
        Analytics.logScreenView("Bookmarks Page");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The view returned here is the one the fragment
        // manager places in the container.
        return inflater.inflate(LayoutIds.fragmentBookmarks,null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The bookmark options item is consumed here with no further action, so it never reaches
        // the superclass handler. All other ids are passed on.
        if (item.getItemId() == ViewIds.bookmarkOptionItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        boolean searchOnClipboard = appPreferences.isSearchOnClipboard();
        boolean saveSearchWord = appPreferences.isSaveSearchWord();

        if (DictionaryHelper.isTablet(getActivity())) {
            // The search field is refilled before super.onResume() runs only on tablets, and only when
            // saving the search word is on and clipboard search is off.
            if (saveSearchWord && !searchOnClipboard) {
                ((SlideMenuSearchAndIndex1) getActivity()).fillSearchFromHeadword();
            }
        }

        super.onResume();
    }

    /**
     * Asks for confirmation before deleting every bookmark. It is reached from the Clear all entry
     * in the options popup.
     */
    public void showClearAllDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // This builder, using the light Material alert theme, replaces the one created on the
        // previous line.
        alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        alertDialog.setTitle(StringIds.clearBookmarksTitle);
        alertDialog.setMessage(StringIds.clearBookmarksMessage);

        // On confirm, the ids are read from the favorites table in query order and passed to
        // removeFavorites. The web view is told about them and the list is reloaded whether or not
        // the removal reports success.
        alertDialog.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ListView listBookmark = (ListView) getActivity().findViewById(ViewIds.bookmarkList);
                ResultListAdapter adapter = (ResultListAdapter) listBookmark.getAdapter();
                int size = listBookmark.getAdapter().getCount();
                SQLiteDatabase db = DatabaseHelper.getDatabase();
                // The array is sized to the rows shown in the list. The copy loop below stops
                // filling it at that size, so extra table rows are skipped, and slots beyond the
                // rows read stay null.
                String bookmarkIdList[] = new String[size];
                if (db != null) {
                    Cursor cursor = db.rawQuery(String.format("select id FROM favorites"), null);
                    int count=0;
                    while (cursor.moveToNext()) {
                        if(count<size) {
                            bookmarkIdList[count] = cursor.getString(0);
                            count++;
                        }
                    }
                    cursor.close();
                    db.close();
                }
                // On success the options button is disabled and faded, since the list is now
                // expected to be empty.
                if (DictionaryHelper.removeFavorites(bookmarkIdList)) {
                    notifyWebViewFavorites(bookmarkIdList);
                    refreshBookmarkList();

                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("eventCategory", "bookmark_button_action");
                    bundleTemp.putString("eventAction", "delete_all_confirmation");
                    bundleTemp.putString("eventLabel", "bookmark_cleared");
                    Analytics.logEvent(bundleTemp);

                    Button browseBtn = (Button)getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                    browseBtn.setAlpha(0.3f);
                    browseBtn.setEnabled(false);
                } else {
                    // When removeFavorites returns false, the list is still reloaded, and the
                    // button is faded to 30% but left enabled.
                    notifyWebViewFavorites(bookmarkIdList);
                    refreshBookmarkList();
                    Button deleteBtn = (Button)getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                    deleteBtn.setAlpha(0.3f);
                    deleteBtn.setEnabled(true);
                }
            }
        });

        alertDialog.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            // Cancelling deletes nothing and only logs the cancel analytics event.
            public void onClick(DialogInterface dialog, int whichButton) {
                System.out.println();
                Bundle bundle = new Bundle();
                bundle.putString("eventCategory", "view_bookmark_button_action");
                bundle.putString("eventAction", "bookmarks_cancel_button_tapped");
                bundle.putString("eventLabel", "");
                Analytics.logEvent(bundle);
            }
        });
        alertDialog.show();
    }

    /**
     * Tells the detail web view which favorites changed by calling its
     * validateFavoritesButtonState JavaScript function with the ids as a JSON array. For example,
     * ids "12" and "40" produce javascript:validateFavoritesButtonState(["12","40"]). Nothing
     * happens for a null array or when no detail web view is present.
     */
    public void notifyWebViewFavorites(String bookmarkIdList[]) {
        JSONArray jsonArr = new JSONArray();
        if(bookmarkIdList!=null) {
            for (int i = 0; i < bookmarkIdList.length; i++) {
                // JSONArray.put stores each id as a string, so the ids are passed to the page as
                // quoted strings.
                jsonArr.put(bookmarkIdList[i]);
            }

            Log.w("", bookmarkIdList.toString());
            WebView webView = (WebView) getActivity().findViewById(ViewIds.detailWebView);
            if (webView != null) {
                webView.loadUrl("javascript:validateFavoritesButtonState("+jsonArr.toString()+")");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached here, after onActivityCreated has already given the list its
        // adapter.
        final ListView listView = (ListView)getActivity().findViewById(ViewIds.bookmarkList);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            // Opens the tapped bookmark in the detail pane, unless that pane already shows it. The
            // back-stack check counts only as an open detail when the fragment in detailContainer
            // is a WordDetailFragment.
            public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                ResultListAdapter adapter = (ResultListAdapter)listView.getAdapter();
                ExampleSenseItem exampleSenseItem = (ExampleSenseItem)adapter.getItem(i);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment detailFragment = getActivity().getSupportFragmentManager().findFragmentById(ViewIds.detailContainer);

                if (fragmentManager.getBackStackEntryCount() > 0 ) {

                    if (detailFragment instanceof WordDetailFragment) {
                        WordDetailFragment f = (WordDetailFragment) detailFragment;
                        // If the same headword is open, an equal homnum means the tap is ignored.
                        // Otherwise the open fragment jumps to the new homnum, with no new
                        // fragment created.
                        if (f.headword.equals(exampleSenseItem.getHeadword())) {
                            if (f.homnum == exampleSenseItem.getHomnum()) {
                                return;
                            } else {
                                f.homnum = exampleSenseItem.getHomnum();
                                f.navigateToHomnum();
                            }
                        } else {
                            DictionaryHelper.showDetailFragment(
                                    getActivity(),
                                    exampleSenseItem.getHeadword(),
                                    exampleSenseItem.getId(),
                                    exampleSenseItem.getHomnum(),
                                    ""
                            );
                        }
                    } else {
                        DictionaryHelper.showDetailFragment(
                                getActivity(),
                                exampleSenseItem.getHeadword(),
                                exampleSenseItem.getId(),
                                exampleSenseItem.getHomnum(),
                                ""
                        );
                    }
                } else {
                    DictionaryHelper.showDetailFragment(
                            getActivity(),
                            exampleSenseItem.getHeadword(),
                            exampleSenseItem.getId(),
                            exampleSenseItem.getHomnum(),
                            ""
                    );
                }
            }
        });

        // In multiple-modal mode a long press starts the selection action mode handled by the
        // listener below, and taps made while it is open toggle check marks.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Captured once here. It stays valid only because populateBookmarkList reuses this adapter
        // instead of replacing it.
        final ResultListAdapter adapter = (ResultListAdapter)listView.getAdapter();
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

                int checkedItem = item.getItemId();

                // Gathers the ids of the checked rows. When every row is checked, it asks for
                // confirmation as Clear all does. A partial selection is deleted at once.
                if (checkedItem == ViewIds.deleteSelected) {
                    List<String> idsToDelete = new ArrayList<String>();

                    // A zero-length array lets toArray below allocate one of the exact size
                    // needed.
                    String stringArray[] = new String[idsToDelete.size()];

                    final SparseBooleanArray selectedItems = listView.getCheckedItemPositions();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        int position = selectedItems.keyAt(i);
                        Boolean checked = selectedItems.valueAt(i);
                        // getCheckedItemPositions can hold entries whose value is false for rows
                        // that were unchecked, so only true values are added.
                        if (checked) {
                            idsToDelete.add(((IndexItem) adapter.getItem(position)).getId());
                        }
                    }

                    final String ids[] = idsToDelete.toArray(stringArray);

                    // When the number of ids equals the list's count, for example 7 of 7, the
                    // full-clear dialog is shown. With 3 of 7, the deletion happens directly.
                    if (listView.getCount() == ids.length) {
                        // delete: all items are selected
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                        alertDialog.setTitle(StringIds.clearBookmarksTitle);
                        alertDialog.setMessage(StringIds.clearBookmarksMessage);

                        alertDialog.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (DictionaryHelper.removeFavorites(ids)) {
                                    // In this selection path, the web view is notified only on
                                    // tablets.
                                    if(DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
                                        notifyWebViewFavorites(ids);
                                    }
                                    refreshBookmarkList();

                                    Bundle bundleTemp = new Bundle();
                                    bundleTemp.putString("eventCategory", "bookmark_button_action");
                                    bundleTemp.putString("eventAction", "delete_all_confirmation");
                                    bundleTemp.putString("eventLabel", "bookmark_cleared");
                                    Analytics.logEvent(bundleTemp);

                                    Button deleteBtn = (Button)getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                                    ListView listViewBookmarks = (ListView) getActivity().findViewById(ViewIds.bookmarkList);
                                    if (listViewBookmarks.getAdapter().getCount() <= 0) {
                                        deleteBtn.setAlpha(0.3f);
                                        deleteBtn.setEnabled(false);
                                    } else if (listViewBookmarks.getAdapter().getCount() >= 1) {
                                        deleteBtn.setAlpha(1.0f);
                                        deleteBtn.setEnabled(true);
                                    }
                                }
                            }
                        });

                        alertDialog.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Bundle bundle = new Bundle();
                                bundle.putString("eventCategory", "view_bookmark_button_action");
                                bundle.putString("eventAction", "bookmarks_cancel_button_tapped");
                                bundle.putString("eventLabel", "");
                                Analytics.logEvent(bundle);
                            }
                        });
                        alertDialog.show();
                    } else {
                        if (DictionaryHelper.removeFavorites(ids)) {

                            Bundle bundle = new Bundle();
                            bundle.putString("eventCategory", "bookmark_button_action");
                            bundle.putString("eventAction", "word_delete_button_tapped");
                            bundle.putString("eventLabel", "bookmark_cleared");
                            Analytics.logEvent(bundle);

                            if(DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
                                notifyWebViewFavorites(ids);
                            }

                            refreshBookmarkList();
                        }
                    }
                    // The action mode ends right after the dialog is shown or the deletion is
                    // done, so the dialog's answer arrives after the selection has already closed.
                    mode.finish();
                    return true;
                }

                // select all
                else if (checkedItem == ViewIds.selectAll) {
                    // Select all works as a toggle. If every row is already checked, all are
                    // unchecked, and otherwise all are checked. The adapter's select and deselect
                    // are kept in step with the list's check state.
                    if (listView.getCheckedItemCount() == listView.getCount()) {
                        for(int i = 0; i < listView.getCount(); i++) {
                            listView.setItemChecked(i, false);
                            adapter.deselect(i);
                        }
                    } else{
                        for(int i = 0; i < listView.getCount(); i++) {
                            listView.setItemChecked(i, true);
                            adapter.select(i);
                        }
                    }
                    // The title shows checked over total, for example 5/7.
                    mode.setTitle(listView.getCheckedItemCount() + "/" + listView.getCount());

                    return true;
                }
                else {
                    return false;
                }
            }

            // Copies each entry of the list's check map onto the matching IndexItem's selected
            // flag, so the items carry the same state that the ListView tracks.
            private void syncCheckedState(ListView listView) {
                SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                for (int i = 0; i < checkedItems.size(); i++) {
                    int position = checkedItems.keyAt(i);
                    ((IndexItem)adapter.getItem(position)).setSelected(checkedItems.valueAt(i));
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The options button is disabled while selecting, so sorting or Clear all can't
                // reload the list under an active selection.
                final Button deleteBtn = (Button) getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                if (deleteBtn.isEnabled() == true) {
                    deleteBtn.setEnabled(false);
                    deleteBtn.setAlpha(0.3f);
                }

                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(MenuIds.bookmarkSelection, menu);

                // bookmarks: action bar
                actionMode = mode;

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the selected flag on every item and makes the options button usable again
                // as the selection closes.
                for (int i = 0; i < listView.getCount(); i++) {
                    ((IndexItem)adapter.getItem(i)).setSelected(false);

                    Button button = (Button) getActivity().findViewById(ViewIds.bookmarkOptionsButton);
                    button.setEnabled(true);
                    button.setAlpha(1.0f);
                }
                //set left index menu
                if(!DictionaryHelper.isTablet(getActivity())) {
                    ((SlideMenuSearchAndIndex1) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                }
                adapter.clearSelections();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // Any time a row is checked or unchecked, an expanded search view is collapsed,
                // its query is cleared without submitting, and the search results list is hidden,
                // so only the selection is shown.
                final ListView listViewResults = (ListView) getActivity().findViewById(ViewIds.searchResultList);
                final SearchView searchView = (SearchView) getFragmentManager().findFragmentById(ViewIds.searchFragment).getView().findViewById(ViewIds.searchView);
                if (!searchView.isIconified()) {
                    listViewResults.setVisibility(View.INVISIBLE);
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                    searchView.setFocusable(false);
                }

                int selectCount = listView.getCheckedItemCount();

                final Button deleteBtn = (Button)getActivity().findViewById(ViewIds.bookmarkOptionsButton);

                // The adapter's own selection is updated to match the list, and then
                // syncCheckedState copies every checked flag onto the items.
                if(checked==true) {
                    adapter.select(position);
                } else {
                    adapter.deselect(position);
                }
                // The count is read before the adapter update, but it comes from the ListView,
                // which has already applied this change.
                mode.setTitle(selectCount+"/"+listView.getCount());

                syncCheckedState(listView);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                //hide left menu when action bar is active
                if(!DictionaryHelper.isTablet(getActivity())) {
                    ((SlideMenuSearchAndIndex1) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                // Returning false tells the framework the menu was not changed. The only work here
                // is, on phones, turning off the sliding menu's touch so swipes don't open it
                // while selecting.
                return false;
            }
        });
    }

    /**
     * Runs the load that matches the stored sort code. Code 0 lists the most recently inserted
     * rows first, by rowid descending. Codes 1 to 4 use the four sort methods. Any other value
     * loads nothing, and the list keeps what it already shows.
     */
    public void loadBookmarksBySortOption() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        int sortOption = appPreferences.getFavoriteLastFilter();
        switch(sortOption) {
            case 0:
                List<ExampleSenseItem> bookmarks = new ArrayList<ExampleSenseItem>();
                SQLiteDatabase db = DatabaseHelper.getDatabase();
                if (db != null) {
                    // rowid grows with each insert in SQLite, so ordering by it descending puts
                    // the newest bookmarks first without looking at entryDate.
                    Cursor cursor = db.rawQuery(String.format("select id,hwd,HOMNUM,frequent,entryDate FROM favorites ORDER BY  rowid DESC"), null);

                    while (cursor.moveToNext()) {
                        boolean isTopWord = cursor.getString(3).equalsIgnoreCase("1");
                        bookmarks.add(new ExampleSenseItem(cursor.getString(1),cursor.getString(0),cursor.getString(2),isTopWord, cursor.getString(4)));
                    }
                    cursor.close();
                    db.close();
                }
                this.populateBookmarkList(bookmarks);
                break;
            case 1:
                this.loadBookmarksByWordAsc();
                break;
            case 2:
                this.loadBookmarksByWordDesc();
                break;
            case 3:
                this.loadBookmarksByDateAsc();
                break;
            case 4:
                this.loadBookmarksByDateDesc();
                break;
            default:
                break;
        }
    }

}
