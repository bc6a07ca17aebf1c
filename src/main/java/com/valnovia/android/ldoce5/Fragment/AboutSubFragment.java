/*
 * Shows a titled list of rows supplied by whoever creates the fragment, and on a tap opens the
 * matching local HTML page in a new fragment placed on the back stack. The creator sets items and
 * pageTitleResId; onActivityCreated then calls populateView, which reads the stored font offset,
 * styles the title and binds items to a RowAdapter. onItemClick looks up the tapped row in that
 * same items list and passes it to openPage, which reads the row id as a string resource id and
 * picks the target container by tablet or phone layout.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.FragmentTransaction;
import app.model.AboutItem;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.RowAdapter;
import com.valnovia.android.ldoce5.Util.ResultListAdapter.ListItem;

/**
 * Lists the items set in the items field and opens the chosen one as a local HTML page; the caller
 * must fill items and pageTitleResId before the view is populated.
 */
public class AboutSubFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemClickListener {
    /**
     * Rows shown in the list; onItemClick indexes into this same list by position, so it must
     * match what the adapter was given.
     */
    List<ListItem> items;
    /**
     * String resource id for the header; populateView passes it to getString, so it must hold a
     * valid string id before the activity is created.
     */
    int pageTitleResId;

    public AboutSubFragment() {
    }

    String label;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only inflates here; filling the views waits for onActivityCreated because populateView
        // finds them through the activity.
        View rootView = layoutInflater.inflate(R.layout.activity_about_sub_fragment, null);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void openPage(AboutItem rowItem) {
        // The row id holds a string resource id as decimal text; parseInt throws
        // NumberFormatException on anything non-numeric. The same id becomes the page title and
        // picks the tracking name.
        int titleResId = Integer.parseInt(rowItem.getId());

        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        HtmlPageFragment htmlPageFragment = new HtmlPageFragment();
        htmlPageFragment.titleResId = titleResId;
        htmlPageFragment.isLocal = true;
        // An id other than the eight listed in getPageTitle gets an empty tracking name.
        htmlPageFragment.trackingName = getPageTitle(titleResId);
        int viewId;
        // On tablets the page goes into the detail pane beside the list; on phones it replaces the
        // list container itself.
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            viewId = R.id.detailPageFragment;
        } else {
            viewId = R.id.indexResultfragment;
        }
        fragmentTransaction.replace(viewId, htmlPageFragment);
        // Being on the back stack lets Back return to this list.
        fragmentTransaction.addToBackStack("HtmlPage");
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity's views exist, which populateView needs since it looks its views
        // up through getActivity().
        populateView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here without doing anything.
        if(id == R.id.action_settings)
            return true;
        return super.onOptionsItemSelected(item);
    }

    String getPageTitle(int id) { //Each page has specific tracking name according to their content
        // Any id not matched below falls through and returns this empty string.
        String returnValue = "";
        switch(id){
            case R.string.foreword:
                returnValue = "Foreword Page";
                break;
            case R.string.grammar_codes:
                returnValue = "Grammar Codes Page";
                break;
            case R.string.introduction:
                returnValue = "Introduction Page";
                break;
            case R.string.international_phonetic_alphabet:
                returnValue = "Pronunciation Page";
                break;
            case R.string.patterns:
                returnValue = "Patterns Page";
                break;
            case R.string.special_signs:
                returnValue = "Special Signs Page";
                break;
            case R.string.short_forms:
                returnValue = "Short Forms Page";
                break;
            case R.string.labels:
                returnValue = "Labels Page";
                break;
        }
        return returnValue;
    }
    public void populateView() {
        int fontMargin = 0;
        SharedPreferences fontPreference = this.getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        fontMargin = fontPreference.getInt("FONT_VALUE", 0); // If no value is present, default to the regular font size.

        // Views are found on the activity, not on this fragment's root, so these ids must be
        // unique in the activity layout.
        TextView title = (TextView) getActivity().findViewById(R.id.about_this_subapp_title);

        //Setting the typeface
        Typeface tp = FontManager.getMundoSansRegular();
        title.setTypeface(tp);

        title.setText(getString(pageTitleResId));
        // Title size is 20sp plus the stored offset; e.g. an offset of 4 gives 24sp, and a
        // negative offset shrinks it.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + fontMargin);
        ListView list = (ListView) getActivity().findViewById(R.id.about_sub_list);
        RowAdapter adapter = new RowAdapter();
        adapter.setItems(items);
        list.setAdapter(adapter);
        // Taps are handled by this fragment's onItemClick.
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every item is cast to AboutItem; any other row type throws
        // ClassCastException.
        AboutItem rowItem = (AboutItem) (items.get(position));
        openPage(rowItem);
    }
}
