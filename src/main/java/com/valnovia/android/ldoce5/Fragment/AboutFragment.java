package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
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

import app.widget.list.row.item.ColoredSelectableRowItem;

import com.valnovia.android.ldoce5.Activity.TourBaseFragment;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.AppUtils;
import com.valnovia.android.ldoce5.Util.RowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The About menu. The list order built in buildAboutItems must match the case numbers in
 * openSection, and the tablet list has one extra row.
 */
public class AboutFragment extends androidx.fragment.app.h implements AdapterView.OnItemClickListener {
    @Override
    public void T() {
        super.T();
    }

    @Override
    public void U() {
        super.U();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_about_fragment, null);
    }

    /**
     * The FAQ title is the only one that loads an online page; every other title reads a bundled
     * asset page.
     */
    public void openHtmlPage(int titleResId, String event) {
        androidx.fragment.app.H ft = e().g().a();
        final HtmlPageFragment detailPageFragment = new HtmlPageFragment();
        detailPageFragment.titleResId = titleResId;
        detailPageFragment.trackingName = event;
        detailPageFragment.isLocal = titleResId != R.string.frequently_asked_questions;

        // Tablets show the page in the detail pane beside the index; phones replace the index
        // result area.
        if (AppUtils.isTablet(e().getApplicationContext())) {
            ft.b(R.id.detailPageFragment, detailPageFragment);
        } else {
            ft.b(R.id.indexResultfragment, detailPageFragment);
        }

        // Adding the transaction to the back stack lets Back return to this menu.
        ft.a("HtmlPage");
        ft.a();
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        Analytics.logScreenView(
                "About this App Page");
    }

    public void openSubPage(List<RowAdapter.RowItem> items, int titleResId, String event) {
        androidx.fragment.app.H ft = e().g().a();
        AboutSubFragment detailPageFragment = new AboutSubFragment();
        detailPageFragment.items = items;
        detailPageFragment.pageType = titleResId;
        detailPageFragment.label = event;

        if (AppUtils.isTablet(e().getApplicationContext())) {
            ft.b(R.id.detailPageFragment, detailPageFragment);
        } else {
            ft.b(R.id.indexResultfragment, detailPageFragment);
        }

        ft.a("AboutSubPage");
        ft.a();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        setupAboutList();
    }

    @Override
    public boolean b(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.b(item);
    }

    /**
     * Positions differ by layout: tablets include the Academic Word List at 4, so every later row
     * sits one place lower than on phones.
     */
    public void openSection(int position) {
        List<RowAdapter.RowItem> items = new ArrayList<>();

        if (AppUtils.isTablet(e().getApplicationContext())) {
            switch (position) {
                case 0:
                    // The leading left-to-right mark keeps the row text left-to-right. The second
                    // argument carries the title's resource id as text, which the sub-page uses to
                    // open that entry.
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.foreword),
                            String.valueOf(R.string.foreword), false));
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.introduction),
                            String.valueOf(R.string.introduction), false));
                    openSubPage(items, R.string.welcome_to_ldoce,
                            "Welcome to Wordhouse Page");
                    break;
                case 1:
                    openHtmlPage(R.string.pronunciation_table,
                            "Pronunciation Page");
                    break;
                case 2:
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.short_forms),
                            String.valueOf(R.string.short_forms), false));
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.labels),
                            String.valueOf(R.string.labels), false));
                    openSubPage(items, R.string.short_forms_and_labels,
                            "ShortForms Page");
                    break;
                case 3:
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.grammar_codes),
                            String.valueOf(R.string.grammar_codes), false));
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.patterns),
                            String.valueOf(R.string.patterns), false));
                    openSubPage(items, R.string.grammar_codes_patterns,
                            "Grammarcodes Page");
                    break;
                case 4:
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

            switch (position) {
                case 0:
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.foreword),
                            String.valueOf(R.string.foreword), false));
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.introduction),
                            String.valueOf(R.string.introduction), false));
                    openSubPage(items, R.string.welcome_to_ldoce,
                            "Welcome to Wordhouse Page");
                    break;
                case 1:
                    openHtmlPage(R.string.pronunciation_table,
                            "Pronunciation Page");
                    break;
                case 2:
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.short_forms),
                            String.valueOf(R.string.short_forms), false));
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.labels),
                            String.valueOf(R.string.labels), false));
                    openSubPage(items, R.string.short_forms_and_labels,
                            "ShortForms Page");
                    break;
                case 3:
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.grammar_codes),
                            String.valueOf(R.string.grammar_codes), false));
                    items.add(new ColoredSelectableRowItem("\u200E" + c(R.string.patterns),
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
     * Each row must stay at the index openSection expects for its layout; adding, removing or
     * reordering rows means changing both switch blocks.
     */
    public List<RowAdapter.RowItem> buildAboutItems() {
        List<RowAdapter.RowItem> rows;
        if (AppUtils.isTablet(e().getApplicationContext())) {
            rows = new ArrayList<>();
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.welcome_to_ldoce), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.pronunciation_table), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.short_forms_and_labels), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.grammar_codes_patterns), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.academic_word_list), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.tutorial), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.email_support), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.tell_a_friend), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.copyright_notices), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.acknowledgements), "", false));
        } else {
            rows = new ArrayList<>();
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.welcome_to_ldoce), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.pronunciation_table), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.short_forms_and_labels), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.grammar_codes_patterns), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.tutorial), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.email_support), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.tell_a_friend), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.copyright_notices), "", false));
            rows.add(new ColoredSelectableRowItem("\u200E" + c(R.string.acknowledgements), "", false));
        }

        return rows;
    }

    public void setupAboutList() {
        TextView about_this_appTitle = (TextView) e()
                .findViewById(R.id.about_this_app_title);
        about_this_appTitle.setTypeface(com.valnovia.android.ldoce5.Util.FontManager
                .getRegularTypeface());

        SharedPreferences lPrefs = e()
                .getSharedPreferences("LDOCE6PrefsFile", 0);
        int fontValue = lPrefs.getInt("FONT_VALUE", 0);
        about_this_appTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                fontValue + 20);

        ListView aboutListView = (ListView) e()
                .findViewById(R.id.about_list);
        RowAdapter aboutAdapter = new RowAdapter();
        aboutAdapter.setItems(buildAboutItems());
        aboutListView.setAdapter(aboutAdapter);
        aboutListView.setOnItemClickListener(this);
    }

    private void sendSupportEmail() {
        // The MIME type is set twice, and both calls use the same value.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@helpdesk.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Attn : Support-LDOCE");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n-LDOCE6");
        emailIntent.setType("plain/text");
        a(Intent.createChooser(emailIntent, "Send your email in:"));
    }

    private void shareApp() {
        String subjectText = c(R.string.try_the_new_ldoce_app);
        String fullText = c(R.string.mail_body);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("plain/text");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectText);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullText);
        shareIntent.setType("plain/text");
        a(Intent.createChooser(shareIntent, "Send your email in:"));
    }

    public void openAcademicWordList() {
        androidx.fragment.app.H ft = e().g().a();
        AcademicWordsFragment acFragment = new AcademicWordsFragment();
        if (AppUtils.isTablet(e().getApplicationContext())) {
            ft.b(R.id.detailPageFragment,
                    acFragment);
        } else {
            ft.b(R.id.indexResultfragment,
                    acFragment);
        }
        ft.a("AcademicWordList");
        ft.a();

    }

    public void openTourPage() {
        androidx.fragment.app.H ft = e().g().a();
        TourBaseFragment tourBaseFragment = new TourBaseFragment();
        // The tour receives the host activity directly before the fragment is attached.
        tourBaseFragment.parentActivity = e();
        if (AppUtils.isTablet(e().getApplicationContext())) {
            // Tablet and phone layouts use different container ids for the tour.
            ft.b(R.id.tour_base_lay, tourBaseFragment);
        } else {
            ft.b(R.id.tour_base_layout, tourBaseFragment);
        }
        ft.a("Tour and Tutorial Page");
        ft.a();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openSection(position);

    }

}
