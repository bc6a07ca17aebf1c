/*
 * Shows the app's side menu as a fixed list of seven entries and reports the key of a tapped entry
 * to the host activity. onAttach takes the host as OnMenuItemSelectListener and onCreateView
 * inflates the layout. onActivityCreated, once that view exists, builds the entries and binds them
 * to a ResultListAdapter. onCreate reads the param1 and param2 arguments when they are given.
 */
package com.valnovia.android.ldoce5.Fragment;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import app.model.HeadwordItem;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuFragment extends Fragment {
    private String firstArgument;
    private String secondArgument;

    /**
     * Set in onAttach and cleared in onDetach, so the click handler's null check skips taps that
     * arrive after detaching.
     */
    OnMenuItemSelectListener listener;

    public interface OnMenuItemSelectListener {
        void onMenuItemSelected(String menuItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<HeadwordItem> items = buildMenuItems();
        setupMenu(items);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnMenuItemSelectListener) activity;
        } catch (ClassCastException e) {
            // Fails at attach time with a message when the host does not implement the listener.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentSlidingMenu, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Each entry pairs the key reported on tap, an icon glyph and a string resource id for its
     * label. List order is display order, so position 0 reports search and position 6 reports
     * settings.
     */
    public List buildMenuItems() {
        List items = new ArrayList();
        items.add(new HeadwordItem("search", "\uf002", StringIds.menuSearch));
        items.add(new HeadwordItem("favorites", "\uf212", StringIds.menuFavorites));
        items.add(new HeadwordItem("history", "\uf017", StringIds.menuHistory));
        items.add(new HeadwordItem("core_vocabulary", "\uf081", StringIds.menuCoreVocabulary));
        items.add(new HeadwordItem("academic_word_list", "\uf19d", StringIds.menuAcademicWordList));
        items.add(new HeadwordItem("about_this_app", "\uf05a", StringIds.menuAboutThisApp));
        items.add(new HeadwordItem("settings", "\uf013", StringIds.menuSettings));
        return items;
    }

    /**
     * Copies the items into a new typed list before giving them to the adapter. Needs getView, so
     * it can only run after onCreateView has returned, as onActivityCreated ensures.
     */
    public void setupMenu(List items) {
        ResultListAdapter adapter = new ResultListAdapter();
        List<HeadwordItem> list = new ArrayList();
        for (HeadwordItem item : (List<HeadwordItem>) items)
            list.add(item);
        adapter.setItemsSilently(list);
        final ListView listView = (ListView) getView().findViewById(DrawableIds.menuList);
        listView.setItemsCanFocus(true);
        listView.setFocusableInTouchMode(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back through the list view by position, so the key reported is
                // the one the adapter holds at that row.
                HeadwordItem item = (HeadwordItem) listView.getItemAtPosition(position);
                if (listener != null) {
                    listener.onMenuItemSelected(item.getKey());
                }
            }
        });
        listView.setAdapter(adapter);
    }

}
