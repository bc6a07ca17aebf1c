/*
 * Drives the bookmarks screen. It reads the favorites table through DatabaseHelper, turns each row
 * into an ExampleSenseItem and shows the rows in lv_favorites through a RowAdapter that is created
 * once and then refilled. The sort order comes from the favoriteLastFilter preference and is
 * applied on each reload. Changes reach the list in one of two ways: by rereading the database
 * through reloadFavorites, or by editing the adapter's items in place and posting
 * RemoveFavoriteRunnable or UpdateFavoritesRunnable to the UI thread. Header text sizes follow the
 * FONT_VALUE preference.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;
import com.valnovia.android.ldoce5.Util.ResultListAdapter.ListItem;
import com.valnovia.android.ldoce5.Util.StyledTypefaceSpan;
import com.valnovia.android.ldoce5.Util.Analytics;
import app.model.ExampleSenseItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * This fragment is used to handle the user's favorites page.
 *
 */

public class FavoritesFragment extends Fragment {
    /**
     * Holds the open contextual action mode of the multi-choice list, if any; onPause finishes it
     * when it is non-null.
     */
    ActionMode actionMode;
    Menu menu = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Records a Bookmarks Page screen view each time the fragment is attached to an activity.
        Analytics.logScreenView("Bookmarks Page");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached on every resume. By this point onActivityCreated has run
        // reloadFavorites, which normally installs the RowAdapter that is passed to the
        // multi-choice listener.
        ListView lv = (ListView) getActivity().findViewById(R.id.lv_favorites);

        lv.setOnItemClickListener(new FavoriteItemTouchListener(this, lv));

        // CHOICE_MODE_MULTIPLE_MODAL makes a long press start a contextual action mode for
        // selecting several bookmarks.
        lv.setChoiceMode(lv.CHOICE_MODE_MULTIPLE_MODAL);

        RowAdapter adapter = (RowAdapter)lv.getAdapter();

        lv.setMultiChoiceModeListener(new FavoriteMultiChoiceListener(this, lv, adapter));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onStart() {
        // Both flags default to false when the prefs file lacks them, so the search box is left
        // alone unless saving has been turned on.
        SharedPreferences SP = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        boolean isClipboardSearchOn = SP.getBoolean("Search-on-clipboard", false);

        boolean saveSearchWord = SP.getBoolean("SaveSearchWord", false);

        // Only on tablets, the search word is saved when saving is on and clipboard search is off;
        // the cast assumes the host is SlideMenuSearchAndIndex1.
        if (DictionaryHelper.isTablet(getActivity())) {
            if (saveSearchWord && !isClipboardSearchOn) {
                SlideMenuSearchAndIndex1 sear = (SlideMenuSearchAndIndex1) getActivity();

                sear.fillSearchFromHeadword();
            }
        }

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_favorites, null);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Show the favorites on the listview
     *
     * @param favorites to add Item
     */
    public void showFavorites(List<ListItem> favorites) {
        // The adapter is created only on the first call; later calls refill the same adapter and
        // notify it. That way objects holding the adapter, such as the multi-choice listener set
        // in onResume, keep seeing current rows.
        ListView lv = (ListView) getActivity().findViewById(R.id.lv_favorites);

        RowAdapter adapter = (RowAdapter) lv.getAdapter();

        if (adapter != null) {
            adapter.setItems(favorites);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RowAdapter();
            adapter.setItems(favorites);
            lv.setAdapter(adapter);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // reloadFavorites runs first because the adapter it installs is read below to decide the
        // menu button state.
        reloadFavorites();

        applyHeaderStyle();

        TextView emptyText = (TextView) getActivity().findViewById(R.id.tv_empty_view);

        Typeface mediumFontType = FontManager.getMundoSansRegular();

        emptyText.setTypeface(mediumFontType);

        emptyText.setTextColor(getResources().getColor(R.color.white));

        ListView lv = (ListView) getActivity().findViewById(R.id.lv_favorites);

        lv.setEmptyView(emptyText);

        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "longman.ttf");

        Button menuButton = (Button) getActivity().findViewById(R.id.fav_Menu_button);
        // With no bookmarks the button is dimmed to 30% opacity and disabled; with one or more it
        // is fully opaque and enabled.
        if (lv.getAdapter().getCount() <= 0) {
            menuButton.setAlpha(0.3f);

            menuButton.setEnabled(false);
        } else if (lv.getAdapter().getCount() >= 1) {
            menuButton.setAlpha(1);

            menuButton.setEnabled(true);
        }

        menuButton.setTypeface(iconFont);

        menuButton.setOnClickListener(new FavMenuButtonClickListener(this, menuButton));
    }

    /*
* Applies the correct style to the menu items that gets displayed
* when menu button is clicked.
*/
    void styleMenuItemTitle(MenuItem item) {
        // The span runs from 0 to the title's length, so every character takes the font from
        // FontManager.getMundoSansMedium. INCLUSIVE_INCLUSIVE also extends the span to text later
        // inserted at either end.
        Typeface regularFontType = FontManager.getMundoSansMedium();

        SpannableString s = new SpannableString(item.getTitle());

        s.setSpan(new StyledTypefaceSpan("", regularFontType), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        item.setTitle(s);
    }

    /*
     * When we add a new favorite we also need to update the listview.
     * This method does that.
     *
     * @param ExampleSenseItem -> contains information such as hwd to
     *								update.
     *
     * @param isAdd -> Is this a new favorite or not.
     */
    public void updateFavorite(ExampleSenseItem rowItem, boolean isAdd) {
        // update the ListView adapter
        ListView lv = (ListView) getActivity().findViewById(R.id.lv_favorites);

        // Does nothing if the list view is not in the current layout. The item list is edited here
        // on the calling thread; only the adapter refresh is posted to the UI thread.
        if (lv != null) {
            RowAdapter adapter = (RowAdapter) lv.getAdapter();

            List<ListItem> items = adapter.getItems();

            if (!isAdd) {
                int i = 0;

                // remove this row item from the list
                for (ListItem item : items) {
                    // Items are matched with ExampleSenseItem.equals, and i tracks the position of
                    // the match. Only the first equal item is removed, and if none matches,
                    // nothing is posted.
                    if (((ExampleSenseItem) item).equals(rowItem)) {
                        items.remove(i);

                        getActivity().runOnUiThread(new RemoveFavoriteRunnable(this, adapter, items));

                        // The loop must end right after the removal, because advancing a for-each
                        // iterator after removing from a standard java.util list throws
                        // ConcurrentModificationException.
                        break;
                    }

                    ++i;
                }
            } else {
                // add at the top of the List
                items.add(0, rowItem);

                // The new favorite goes to index 0 so that it shows at the top before
                // UpdateFavoritesRunnable reloads from the database in the saved order.
                getActivity().runOnUiThread(new UpdateFavoritesRunnable(this, adapter, items));
            }
        }
    }

    /**
     * Passes the ids to the validateFavoritesButtonState function in the wv_headCell web view as a
     * JSON array literal. For ids 12 and 34 the URL becomes
     * javascript:validateFavoritesButtonState(["12","34"]). A null array, or no web view in the
     * layout, sends nothing.
     */
    public void syncFavoritesToWebView(String[] ar) {
        JSONArray jsonarr = new JSONArray();
        if(ar != null) {
            for (int i = 0; i < ar.length; i++) {
                jsonarr.put(ar[i]);
            }

            Log.w("", ar.toString());

            final WebView view = (WebView) getActivity().findViewById(R.id.wv_headCell);

            if (view != null) view.loadUrl("javascript:validateFavoritesButtonState(" + jsonarr.toString() + ")");
        }
    }

    public void loadFavorites() {
        // The sort choice is stored in the FavoritesPrefs file, separate from LDOCE6PrefsFile,
        // which holds the font and search settings; a missing key means 0.
        SharedPreferences SP = getActivity().getSharedPreferences("FavoritesPrefs", Context.MODE_PRIVATE);

        int sortingFavoriteValue = SP.getInt("favoriteLastFilter", 0);

        // 0 lists the most recently inserted rows first (rowid descending), 1 and 2 sort by
        // headword, and 3 and 4 sort by entry date. Any other value loads nothing and leaves the
        // list as it was.
        switch (sortingFavoriteValue) {
            case 0:
                List<ListItem> rowItems = new ArrayList<ListItem>();

                SQLiteDatabase db = DatabaseHelper.openDatabase();

                if (db != null) {
                    Cursor c = db.rawQuery(String.format("select id,hwd,homnum,frequent,entryDate from favorites order by rowid DESC"), null);

                    while (c.moveToNext()) {
                        // The frequent column counts as true only when its text is 1.
                        boolean freq = c.getString(3).equalsIgnoreCase("1") ? true : false;

                        // The constructor order differs from the query's column order: headword
                        // (1), id (0), homnum (2), the frequent flag, then entryDate (4).
                        ExampleSenseItem rowItem = new ExampleSenseItem(c.getString(1), c.getString(0), c.getString(2), freq, c.getString(4));

                        rowItems.add(rowItem);
                    }
                    c.close();
                }

                db.close();

                showFavorites(rowItems);
                break;

            case 1:
                loadFavoritesAscending();
                break;
            case 2:
                loadFavoritesDescending();
                break;
            case 3:
                loadFavoritesByDateAsc();
                break;
            case 4:
                loadFavoritesByDateDesc();
                break;
        }
    }
    /*
     * Do According to the filter type the favorites will be loaded from
     * the database and displayed on the listview.
     */
    public void reloadFavorites() {
        RowAdapter adapter;
        final ListView lv = (ListView) getActivity().findViewById(R.id.lv_favorites);
        adapter = (RowAdapter) lv.getAdapter();

        // Each reload rereads the favorites table, so the list reflects the database rather than
        // in-memory edits made by updateFavorite.
        loadFavorites();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void showDeleteAllDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        AlertDialog.Builder builder;
        // On API 21 and later the dialog uses the platform's light Material alert theme; older
        // versions use the activity's default dialog theme.
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        else
        {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setTitle(R.string.confirm_delete);
        builder.setMessage(R.string.are_you_sure_you_want_to_delete_all_your_bookmarks);
        // Yes hands off to DeleteAllConfirmListener, which deletes and reloads; Cancel only logs
        // an analytics event.
        builder.setPositiveButton(R.string.yes, new DeleteAllConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelDeleteAllListener(this));
        builder.show();
    }

    public void loadFavoritesAscending() {
        List<ListItem> rowItems = new ArrayList<ListItem>();

        SQLiteDatabase db = DatabaseHelper.openDatabase();

        if (db != null) {
            // lower(hwd) makes the order case-insensitive, so apple and Apple sort together
            // instead of all capitals coming first.
            Cursor c = db.rawQuery(String.format("select id,hwd,homnum,frequent,entryDate from favorites order by lower(hwd) asc"), null);

            while (c.moveToNext()) {
                boolean freq = c.getString(3).equalsIgnoreCase("1") ? true : false;

                ExampleSenseItem rowItem = new ExampleSenseItem(c.getString(1), c.getString(0), c.getString(2), freq, c.getString(4));

                rowItems.add(rowItem);
            }
        }

        db.close();

        showFavorites(rowItems);
    }

    public void loadFavoritesDescending() {
        List<ListItem> rowItems = new ArrayList<ListItem>();

        SQLiteDatabase db = DatabaseHelper.openDatabase();

        if (db != null) {
            Cursor c = db.rawQuery(String.format("select id,hwd,homnum,frequent,entryDate from favorites order by lower(hwd) desc"), null);

            while (c.moveToNext()) {
                boolean freq = c.getString(3).equalsIgnoreCase("1") ? true : false;

                ExampleSenseItem rowItem = new ExampleSenseItem(c.getString(1), c.getString(0), c.getString(2), freq, c.getString(4));

                rowItems.add(rowItem);
            }
        }

        db.close();

        showFavorites(rowItems);
    }

    public void loadFavoritesByDateAsc() {
        List<ListItem> rowItems = new ArrayList<ListItem>();

        SQLiteDatabase db = DatabaseHelper.openDatabase();

        if (db != null) {
            // SUBSTR reads entryDate as DD?MM?YYYY, with one separator at positions 3 and 6, and
            // reassembles it as YYYY-MM-DD so that plain text ordering matches calendar order.
            // finalDate is used only for sorting; column 4 still supplies the stored form.
            Cursor c = db.rawQuery(String.format("select id,hwd,homnum,frequent, entryDate, SUBSTR(entrydate, 7,4)||'-'|| SUBSTR(entryDate, 4,2)||'-'||SUBSTR(entryDate, 1,2) as finalDate from favorites order by finalDate asc"), null);

            while (c.moveToNext()) {
                boolean freq = c.getString(3).equalsIgnoreCase("1") ? true : false;

                ExampleSenseItem rowItem = new ExampleSenseItem(c.getString(1), c.getString(0), c.getString(2), freq, c.getString(4));

                rowItems.add(rowItem);
            }
        }

        db.close();

        showFavorites(rowItems);
    }

    public void loadFavoritesByDateDesc() {
        List<ListItem> rowItems = new ArrayList<ListItem>();

        SQLiteDatabase db = DatabaseHelper.openDatabase();

        if (db != null) {
            // Uses the same date rewrite as loadFavoritesByDateAsc, with the newest entries first.
            Cursor c = db.rawQuery(String.format("select id,hwd,homnum,frequent, entryDate, SUBSTR(entrydate, 7,4)||'-'|| SUBSTR(entryDate, 4,2)||'-'||SUBSTR(entryDate, 1,2) as finalDate from favorites order by finalDate desc"), null);

            while (c.moveToNext()) {
                boolean freq = c.getString(3).equalsIgnoreCase("1") ? true : false;

                ExampleSenseItem rowItem = new ExampleSenseItem(c.getString(1), c.getString(0), c.getString(2), freq, c.getString(4));

                rowItems.add(rowItem);
            }
        }

        db.close();

        showFavorites(rowItems);
    }

    /*
    ** Favorites screen header view styled.
		*/
    public void applyHeaderStyle() {
        // handle the header view styling here
        Menu m = (Menu) getActivity().findViewById(R.id.fav_menu);

        MenuItem m1 = (MenuItem) getActivity().findViewById(R.id.one);

        // this font is applied to the title text
        Typeface regularFontType = FontManager.getMundoSansRegular();

        TextView favorites_title = (TextView) getActivity().findViewById(R.id.favorites_title);

        favorites_title.setTypeface(regularFontType);

        SharedPreferences SP = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        // Title and empty-view sizes are 20 plus FONT_VALUE, in scaled pixels. For example,
        // FONT_VALUE 4 gives 24sp, and a missing key gives 20sp.
        int FONT_VALUE = SP.getInt("FONT_VALUE", 0);

        float actualsize = 20 + FONT_VALUE;
        favorites_title.setTextSize(actualsize);

        TextView empty_view = (TextView) getActivity().findViewById(R.id.tv_empty_view);

        empty_view.setText(R.string.no_bookmarks);

        empty_view.setTextSize(actualsize);
    }

    /**
     * Reapplies the FONT_VALUE-based sizes as applyHeaderStyle does. It also resets the title text
     * and recomputes the menu button state from the current row count.
     */
    public void applyFontSize() {
        SharedPreferences SP = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        int FONT_VALUE = SP.getInt("FONT_VALUE", 0);

        TextView empty_view = (TextView) getActivity().findViewById(R.id.tv_empty_view);

        empty_view.setText(R.string.no_bookmarks);

        float actualsize = 20 + FONT_VALUE;

        empty_view.setTextSize(actualsize);

        TextView favorites_title = (TextView) getActivity().findViewById(R.id.favorites_title);

        favorites_title.setText(R.string.bookmarks);

        favorites_title.setTextSize(actualsize);

        Typeface regularFontType = FontManager.getMundoSansRegular();

        favorites_title.setTypeface(regularFontType);

        final Button menuButton = (Button) getActivity().findViewById(R.id.fav_Menu_button);

        ListView lv = (ListView) getActivity().findViewById(R.id.lv_favorites);

        if (lv.getAdapter().getCount() <= 0) {
            menuButton.setAlpha(0.3f);

            menuButton.setEnabled(false);
        } else if (lv.getAdapter().getCount() >= 1) {
            menuButton.setAlpha(1);

            menuButton.setEnabled(true);
        }
    }
}
