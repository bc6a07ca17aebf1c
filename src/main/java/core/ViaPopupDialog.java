/*
 * show does all its work in one call. The query and both closes finish before any UI is built, and
 * the seen mark is written before the dialog appears. The dialog's Open button is the only path
 * from here to the entry.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import app.dbsetup.DatabaseHelper;
import app.dbsetup.WordLookup;
import app.resources.StringIds;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;

/**
 * In-app word-of-the-day popup: shows today's word (the userNotifications row dated today) and
 * offers to open its entry. Once shown, the word is marked seen so it is not offered again.
 */
public class ViaPopupDialog {

    private final Activity activity;

    public ViaPopupDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String id = null;
        String hwd = null;
        SQLiteDatabase db = DatabaseHelper.getUserDatabase();
        Cursor cursor = db.rawQuery("SELECT id, hwd FROM userNotifications WHERE notificationDate = ?",
                new String[]{DictionaryHelper.currentDateIso()});
        // Only the first matching row is used when several rows share today's date.
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
            hwd = cursor.getString(1);
        }
        cursor.close();
        db.close();
        // With no row, or a null hwd, it returns without marking anything or showing a dialog.
        if (hwd == null) {
            return;
        }
        WordLookup.markNotificationSeen(hwd, id);
        // Copies the values into final locals so the button lambda can capture them.
        final String headword = hwd;
        final String entryId = id;
        // The activity must be a FragmentActivity for the Open button's cast; Cancel only
        // dismisses the dialog.
        new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(StringIds.notificationTitle)
                .setMessage(headword)
                .setPositiveButton(R.string.word_of_the_day_open, (dialog, which) ->
                        DictionaryHelper.showDetailFragment((FragmentActivity) activity, headword, entryId, "0", "0"))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
