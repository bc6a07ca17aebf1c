/*
 * Shows a front-matter menu and opens the page the user picks. populateView fills the title and
 * list from titleRes and items. A tap takes the row at the same index in items and passes it to
 * openPage, which builds a HelpFragment for it and swaps it into the pane that suits the device.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.model.AboutItem;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.List;

/**
 * Shows a front-matter heading and a list of AboutItem rows; tapping a row opens that page in a
 * HelpFragment. titleRes and items have to be set before onActivityCreated runs, because populateView reads both.
 */
public class FrontMatterFragment extends Fragment implements OnItemClickListener {

    /**
     * String resource id of the heading, read by populateView.
     */
    int titleRes;
    /**
     * Rows shown in the list. The adapter is given this same list, so list positions index it
     * directly.
     */
    List<AboutItem> items;
    String pageName;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after super.onActivityCreated so that the views populateView finds through getActivity() are available.
        populateView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.frontMatterPage, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AboutItem item = items.get(position);

        openPage(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == DrawableIds.menuActionItem
                || super.onOptionsItemSelected(item);
    }

    /**
     * Maps a front-matter string resource id to the screen name given to HelpFragment; ids outside
     * the eight listed give an empty name.
     */
    String pageTitle(int p) {
        if (p == StringIds.foreword) {
            return "Foreword Page";
        } else if (p == StringIds.introduction) {
            return "Introduction Page";
        } else if (p == StringIds.pronunciation) {
            return "Pronunciation Page";
        } else if (p == StringIds.specialSigns) {
            return "Special Signs Page";
        } else if (p == StringIds.shortForms) {
            return "Short Forms Page";
        } else if (p == StringIds.labels) {
            return "Labels Page";
        } else if (p == StringIds.grammarCodes) {
            return "Grammar Codes Page";
        } else if (p == StringIds.patterns) {
            return "Patterns Page";
        } else {
            return "";
        }
    }

    public void openPage(AboutItem item) {
        // pageId must be a decimal string holding a string resource id, or parseInt throws
        // NumberFormatException. The same number serves as the help text resource and as the
        // pageTitle key.
        int page = Integer.parseInt(item.getPageId());
        FragmentTransaction ft = getActivity()
                .getSupportFragmentManager().beginTransaction();
        HelpFragment fragment = new HelpFragment();
        fragment.textResId = page;
        fragment.showHtml = true;
        fragment.screenName = pageTitle(page);

        // Tablets replace the detail pane and phones the main container. Either way the
        // transaction goes on the back stack under "HtmlPage", so Back returns to this list.
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            ft.replace(DrawableIds.detailContainer,
                    fragment).addToBackStack("HtmlPage");
        } else {
            ft.replace(DrawableIds.mainContainer,
                    fragment).addToBackStack("HtmlPage");

        }
        ft.commit();
    }

    public void populateView() {
        int fontSize = AppPreferences.INSTANCE.getFontValue();
        TextView title = (TextView) getActivity().findViewById(
                DrawableIds.frontMatterTitle);
        title.setTypeface(FontManager.getMundoSansRegular());
        title.setText(getString(titleRes));
        // The title size in sp is the font preference plus 20; a preference of 4 gives 24sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + fontSize);
        ListView lv = (ListView) getActivity().findViewById(
                DrawableIds.frontMatterList);
        ResultListAdapter adapter = new ResultListAdapter();
        adapter.setItemsSilently(items);
        lv.setAdapter(adapter);
        // Taps reach onItemClick with positions that index items, the list just given to the
        // adapter.
        lv.setOnItemClickListener(this);

    }

}
