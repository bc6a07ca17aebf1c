/*
 * Handles the Yes button of the delete-all-bookmarks dialog. It collects ids from the favorites
 * table and passes them to DictionaryHelper.removeFavorites, then sends the same ids to the
 * headword web view and reloads the list from the database. The number of ids taken is capped by
 * the current row count of the favorites adapter, so the list must already be filled.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import app.dbsetup.DatabaseHelper;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.RowAdapter;

/**
 * Listener class for deleting all favorites.
 *
 */
class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    DeleteAllConfirmListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        //Delete all bookmarks
        ListView lv = (ListView) fragment.getActivity().findViewById(R.id.lv_favorites);

        RowAdapter adapter = (RowAdapter) lv.getAdapter();

        int count = lv.getAdapter().getCount();

        SQLiteDatabase db = DatabaseHelper.openDatabase();

        // There is one slot per visible row. If the table returns fewer rows, or the database
        // cannot be opened, the remaining slots stay null, and rows past the count are read but
        // skipped. For example, with 3 rows shown and 5 in the table, only the first 3 ids are
        // kept.
        String[] ids = new String[count];

        if (db != null) {
            Cursor c = db.rawQuery(String.format("select id from favorites"), null);
            int i = 0;

            while (c.moveToNext()) {
                if (i < count) {
                    ids[i] = c.getString(0);

                    i += 1;
                }
            }
            db.close();
        }

        // On success the delete is logged and the menu button is dimmed and disabled. On failure
        // the web view and list are still refreshed from the same ids.
        if (DictionaryHelper.removeFavorites(ids)) {
            fragment.syncFavoritesToWebView(ids);

            fragment.reloadFavorites();

            //Analytics
            Bundle eventParams = new Bundle();
            eventParams.putString("eventCategory", "bookmark_button_action");
            eventParams.putString("eventAction", "delete_all_confirmation");
            eventParams.putString("eventLabel", "bookmark_cleared");

            Analytics.logEvent(eventParams);

            Button menuButton = (Button) fragment.getActivity().findViewById(R.id.fav_Menu_button);

            menuButton.setAlpha(0.3f);
            menuButton.setEnabled(false);
        } else {
            fragment.syncFavoritesToWebView(ids);

            fragment.reloadFavorites();

            Button menuButton = (Button) fragment.getActivity().findViewById(R.id.fav_Menu_button);

            menuButton.setAlpha(0.3f);
            menuButton.setEnabled(true);
        }
    }
}
