/*
 * Inflates a fixed layout that has no data or state of its own. The home menu item is consumed
 * without any action, and every other item falls through to the default fragment handling.
 */
package app.dictionary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.LayoutIds;

public class SimpleFragment extends Fragment {
    /**
     * Default constructor.
     */
    public SimpleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.simpleFragment, null);
        return view;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DrawableIds.homeItem) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
