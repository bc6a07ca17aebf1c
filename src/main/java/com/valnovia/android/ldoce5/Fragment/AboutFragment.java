/*
 * Shows the About screen as a list of rows and turns each tapped row into a navigation step: a
 * sub-list of pages, an HTML page, the academic word list, the tour, or a share or email chooser.
 * Once the activity exists, setupAboutList styles the title from the saved font setting and fills
 * the list from buildAboutItems. onItemClick then hands each tapped position to openSection. The
 * row order in buildAboutItems and the case numbers in openSection must stay in step, and both
 * differ between tablet and phone because only tablets get the academic word list row. Each page
 * opens through a replace-and-back-stack transaction into a container chosen by the tablet check.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AboutItem;

import app.dbsetup.TourFragment;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the About list and is also its click listener. Every navigation method calls
 * getActivity(), so they may only run while the fragment is attached.
 */
public class AboutFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemClickListener {
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflates the layout without a parent; the fragment manager attaches the returned view to
        // the container.
        return inflater.inflate(R.layout.activity_about_fragment, null);
    }

    /**
     * Opens a page shown by HtmlPageFragment in place of the current detail content. The fields
     * are set on the new fragment before commit because it reads them once it is attached and its
     * activity is created.
     */
    public void openHtmlPage(int titleResId, String event) {
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        final HtmlPageFragment detailPageFragment = new HtmlPageFragment();
        detailPageFragment.titleResId = titleResId;
        detailPageFragment.trackingName = event;
        // Only the FAQ title is marked non-local, which makes the page fragment load an online
        // address instead of a bundled HTML file. Every title that openSection opens here is
        // local.
        detailPageFragment.isLocal = titleResId != R.string.frequently_asked_questions;

        // Tablets put the page in the detail pane beside the list, and phones replace the
        // index/result area. The same split appears in openSubPage and openAcademicWordList.
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            ft.replace(R.id.detailPageFragment, detailPageFragment);
        } else {
            ft.replace(R.id.indexResultfragment, detailPageFragment);
        }

        // Adding to the back stack lets Back pop the page and restore what it replaced.
        ft.addToBackStack("HtmlPage");
        ft.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Logged on every attach, so re-attaching the fragment logs the screen again.
        Analytics.logScreenView(
                "About this App Page");
    }

    /**
     * Opens AboutSubFragment with a ready list of rows, a title resource and an analytics label.
     * It uses the same tablet/phone container choice and back stack as openHtmlPage.
     */
    public void openSubPage(List<ResultListAdapter.ListItem> items, int titleResId, String event) {
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        AboutSubFragment detailPageFragment = new AboutSubFragment();
        detailPageFragment.items = items;
        detailPageFragment.pageTitleResId = titleResId;
        detailPageFragment.label = event;

        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            ft.replace(R.id.detailPageFragment, detailPageFragment);
        } else {
            ft.replace(R.id.indexResultfragment, detailPageFragment);
        }

        ft.addToBackStack("AboutSubPage");
        ft.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because setupAboutList finds views through the activity, which only holds
        // the inflated layout at this point.
        setupAboutList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action is consumed without doing anything; other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a tapped row position to its action, and the cases must match the row order of
     * buildAboutItems for the same device type. The tablet list has the academic word list at 4,
     * so on phones every later row moves up one: the tutorial is 5 on a tablet and 4 on a phone. A
     * position with no case does nothing.
     */
    public void openSection(int position) {
        List<ResultListAdapter.ListItem> items = new ArrayList<>();

        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            switch (position) {
                case 0:
                    // Each sub-page row gets its label prefixed with U+200E, the left-to-right
                    // mark. The second argument holds that page's resource id written as decimal
                    // text, whereas the top-level rows pass an empty string.
                    items.add(new AboutItem("\u200E" + getString(R.string.foreword),
                            String.valueOf(R.string.foreword), false));
                    items.add(new AboutItem("\u200E" + getString(R.string.introduction),
                            String.valueOf(R.string.introduction), false));
                    openSubPage(items, R.string.welcome_to_ldoce,
                            "Welcome to Wordhouse Page");
                    break;
                case 1:
                    openHtmlPage(R.string.pronunciation_table,
                            "Pronunciation Page");
                    break;
                case 2:
                    items.add(new AboutItem("\u200E" + getString(R.string.short_forms),
                            String.valueOf(R.string.short_forms), false));
                    items.add(new AboutItem("\u200E" + getString(R.string.labels),
                            String.valueOf(R.string.labels), false));
                    openSubPage(items, R.string.short_forms_and_labels,
                            "ShortForms Page");
                    break;
                case 3:
                    items.add(new AboutItem("\u200E" + getString(R.string.grammar_codes),
                            String.valueOf(R.string.grammar_codes), false));
                    items.add(new AboutItem("\u200E" + getString(R.string.patterns),
                            String.valueOf(R.string.patterns), false));
                    openSubPage(items, R.string.grammar_codes_patterns,
                            "Grammarcodes Page");
                    break;
                case 4:
                    // Only these three actions log a screen view here; HTML pages log their own
                    // tracking name when attached.
                    Analytics.logScreenView(
                            "Academic Word List Page");
                    openAcademicWordList();
                    break;
                case 5:
                    openTourPage();
                    break;
                case 6:
                    Analytics.logScreenView(
                            "Email Support Page");
                    sendSupportEmail();
                    break;
                case 7:
                    Analytics.logScreenView(
                            "Tell A Friend Page");
                    shareApp();
                    break;
                case 8:
                    openHtmlPage(R.string.copyright_notices,
                            "Copyright Page");
                    break;
                case 9:
                    openHtmlPage(R.string.acknowledgements,
                            "Acknowledgements Page");
                    break;
            }
        } else {

            // Same as the tablet cases minus the academic word list, so phone cases 4 to 8 are the
            // tablet's 5 to 9.
            switch (position) {
                case 0:
                    items.add(new AboutItem("\u200E" + getString(R.string.foreword),
                            String.valueOf(R.string.foreword), false));
                    items.add(new AboutItem("\u200E" + getString(R.string.introduction),
                            String.valueOf(R.string.introduction), false));
                    openSubPage(items, R.string.welcome_to_ldoce,
                            "Welcome to Wordhouse Page");
                    break;
                case 1:
                    openHtmlPage(R.string.pronunciation_table,
                            "Pronunciation Page");
                    break;
                case 2:
                    items.add(new AboutItem("\u200E" + getString(R.string.short_forms),
                            String.valueOf(R.string.short_forms), false));
                    items.add(new AboutItem("\u200E" + getString(R.string.labels),
                            String.valueOf(R.string.labels), false));
                    openSubPage(items, R.string.short_forms_and_labels,
                            "ShortForms Page");
                    break;
                case 3:
                    items.add(new AboutItem("\u200E" + getString(R.string.grammar_codes),
                            String.valueOf(R.string.grammar_codes), false));
                    items.add(new AboutItem("\u200E" + getString(R.string.patterns),
                            String.valueOf(R.string.patterns), false));
                    openSubPage(items, R.string.grammar_codes_patterns,
                            "Grammarcodes Page");
                    break;
                case 4:
                    openTourPage();
                    break;
                case 5:
                    Analytics.logScreenView(
                            "Email Support Page");
                    sendSupportEmail();
                    break;
                case 6:
                    Analytics.logScreenView(
                            "Tell A Friend Page");
                    shareApp();
                    break;
                case 7:
                    openHtmlPage(R.string.copyright_notices,
                            "Copyright Page");
                    break;
                case 8:
                    openHtmlPage(R.string.acknowledgements,
                            "Acknowledgements Page");
                    break;
            }
        }


    }

    /**
     * Builds the top-level rows in display order. A row's position in this list is the position
     * openSection receives, so inserting or moving a row means renumbering the matching switch
     * cases.
     */
    public List<ResultListAdapter.ListItem> buildAboutItems() {
        List<ResultListAdapter.ListItem> rows;
        // Tablets get ten rows and phones nine; the academic word list is the only difference.
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            rows = new ArrayList<>();
            rows.add(new AboutItem("\u200E" + getString(R.string.welcome_to_ldoce), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.pronunciation_table), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.short_forms_and_labels), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.grammar_codes_patterns), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.academic_word_list), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.tutorial), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.email_support), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.tell_a_friend), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.copyright_notices), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.acknowledgements), "", false));
        } else {
            rows = new ArrayList<>();
            rows.add(new AboutItem("\u200E" + getString(R.string.welcome_to_ldoce), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.pronunciation_table), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.short_forms_and_labels), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.grammar_codes_patterns), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.tutorial), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.email_support), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.tell_a_friend), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.copyright_notices), "", false));
            rows.add(new AboutItem("\u200E" + getString(R.string.acknowledgements), "", false));
        }

        return rows;
    }

    /**
     * Styles the title and fills the list. Both views are looked up in the activity, so the layout
     * must already be in place.
     */
    public void setupAboutList() {
        TextView about_this_appTitle = (TextView) getActivity()
                .findViewById(R.id.about_this_app_title);
        about_this_appTitle.setTypeface(com.valnovia.android.ldoce5.Util.FontManager
                .getMundoSansRegular());

        SharedPreferences lPrefs = getActivity()
                .getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        // The font setting is an offset added to a base size. With no saved value it is 0 and the
        // title is 20 sp; with 3 it is 23 sp. HtmlPageFragment reads the same key from the same
        // preferences file.
        int fontValue = lPrefs.getInt("FONT_VALUE", 0);
        about_this_appTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                fontValue + 20);

        ListView aboutListView = (ListView) getActivity()
                .findViewById(R.id.about_list);
        RowAdapter aboutAdapter = new RowAdapter();
        aboutAdapter.setItems(buildAboutItems());
        aboutListView.setAdapter(aboutAdapter);
        // Registering this fragment as the listener routes taps to onItemClick and then to
        // openSection.
        aboutListView.setOnItemClickListener(this);
    }

    /**
     * Builds a plain-text send intent prefilled with the support recipient, a subject, and a body
     * that starts with blank lines for the user to type into. It then shows a chooser so the user
     * picks the sending app.
     */
    private void sendSupportEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@helpdesk.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Attn : Support-LDOCE");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n-LDOCE6");
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
    }

    /**
     * Shares the app through any app that accepts plain text, with the subject and body taken from
     * string resources.
     */
    private void shareApp() {
        String subjectText = getString(R.string.try_the_new_ldoce_app);
        String fullText = getString(R.string.mail_body);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectText);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Send your email in:"));
    }

    /**
     * Opens the academic word list in the same container the tablet check picks for HTML pages.
     * Within this fragment, only tablet case 4 of openSection calls it.
     */
    public void openAcademicWordList() {
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        AcademicWordsFragment acFragment = new AcademicWordsFragment();
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            ft.replace(R.id.detailPageFragment,
                    acFragment);
        } else {
            ft.replace(R.id.indexResultfragment,
                    acFragment);
        }
        ft.addToBackStack("AcademicWordList");
        ft.commit();

    }

    /**
     * Unlike the other pages, the tour goes into its own container, whose id also differs by
     * device type. The tour fragment is handed the host activity before commit.
     */
    public void openTourPage() {
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        TourFragment tourBaseFragment = new TourFragment();
        tourBaseFragment.hostActivity = getActivity();
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            ft.replace(R.id.tour_base_lay, tourBaseFragment);
        } else {
            ft.replace(R.id.tour_base_layout, tourBaseFragment);
        }
        ft.addToBackStack("Tour and Tutorial Page");
        ft.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the index into the list built by buildAboutItems.
        openSection(position);

    }

}
