/*
 * Hosts a four-tab bottom bar that swaps IndexFragment, BookmarksFragment, HighFrequencyFragment
 * and HistoryFragment into the tab content area, and reports every tab touch to the host activity.
 * onAttach takes the activity as the OnTabChangeListener and onCreateView inflates the layout.
 * onActivityCreated, which needs that view, then builds the tabs and styles their labels with an
 * icon font.
 */
package com.valnovia.android.ldoce5.Fragment;

import app.dictionary.ui.BookmarksFragment;
import app.dictionary.ui.HighFrequencyFragment;
import app.dictionary.ui.HistoryFragment;
import app.dictionary.ui.IndexFragment;
import app.resources.DrawableIds;
import app.resources.LayoutIds;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

public class BottomBarsFragment extends Fragment {
    private FragmentTabHost tabHost;

    public interface OnTabChangeListener {
        void onTabChanged(String tabId);
    }

    /**
     * Set in onAttach from the host activity; the touch handlers call it without a null check.
     */
    OnTabChangeListener tabChangeListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabHost = (FragmentTabHost) getView().findViewById(DrawableIds.tabHost);
        // setup must run before addTab, since each tab's fragment is placed into the tabContent
        // container through this fragment manager.
        tabHost.setup(getActivity().getApplicationContext(), getFragmentManager(), DrawableIds.tabContent);
        // The tab labels below are single glyph characters, shown as icons only because this asset
        // font is applied to them.
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "longman.ttf");
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("\uf15d"), IndexFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("\uf212"), BookmarksFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("\uf081"), HighFrequencyFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("\uf1da"), HistoryFragment.class, null);
        // Runs after all four addTab calls so every indicator exists; each title TextView gets the
        // icon font, white text and size 20.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setTextSize(20);
            tv.setTypeface(font);
            // Copied into a final local because the anonymous listener captures it while i keeps
            // changing.
            final int index = i;
            tabHost.getTabWidget().getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Switches tab on touch-down rather than on click, then reports the tag;
                    // touching the third indicator, for example, reports tab3. Returning false
                    // lets the default touch handling run as well.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tabHost.setCurrentTab(index);
                        tabChangeListener.onTabChanged(String.valueOf(tabHost.getCurrentTabTag()));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a readable message if the host activity does not implement
            // OnTabChangeListener.
            tabChangeListener = (OnTabChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTabChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentBottomBars, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consumes the menuOption item and passes any other id to the default handling.
        return id == DrawableIds.menuOption ? true : super.onOptionsItemSelected(item);
    }
}
