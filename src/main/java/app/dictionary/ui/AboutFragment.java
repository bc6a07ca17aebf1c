package app.dictionary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dbsetup.TourFragment;
import app.model.AboutItem;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the About entries. What a click does depends on the row position and on whether the device
 * is a tablet.
 */
public class AboutFragment extends Fragment implements AdapterView.OnItemClickListener {
    private void sendSupportEmail() {
        // The chooser lets the user pick the app that sends the message.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@dictionary.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "Attn : Support-LDOCE");
        // The body starts with blank lines so the user writes above the closing line.
        intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n-LDOCE6");
        intent.setType("plain/text");
        startActivity(Intent.createChooser(intent, "Send your email in:"));
    }

    private void shareApp() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.SUBJECT", I(StringIds.shareSubject));
        // Subject and text come from string resources, so they follow the device locale.
        intent.putExtra("android.intent.extra.TEXT", I(StringIds.shareText));
        intent.setType("plain/text");
        startActivity(Intent.createChooser(intent, "Send your email in:"));
    }

    @Override // androidx.fragment.app.Fragment
    public void A0() {
        super.A0();
    }

    public void showAboutSubPage(List list, int i, String str) {
        // The sub page gets its topic list, title id and screen name before it is placed in the
        // container for the device type.
        FragmentTransaction transaction = j().x().a();
        FrontMatterFragment frontMatterFragment = new FrontMatterFragment();
        frontMatterFragment.each = list;
        frontMatterFragment.item = i;
        frontMatterFragment.screen = str;
        if (DictionaryHelper.isTablet(j().getApplicationContext())) {
            transaction.l(DictionaryHelper.isTablet(j().getApplicationContext()) ? DrawableIds.tabletContainer : DrawableIds.tabletContainer, frontMatterFragment).e("AboutSubPage");
        } else {
            transaction.l(DrawableIds.phoneContainer, frontMatterFragment).e("AboutSubPage");
        }
        transaction.g();
    }

    public void showTourPage() {
        FragmentTransaction transaction = j().x().a();
        TourFragment tourFragment = new TourFragment();
        // The tour fragment is handed the hosting activity directly.
        tourFragment.hostActivity = j();
        if (DictionaryHelper.isTablet(j().getApplicationContext())) {
            transaction.l(DrawableIds.tourTabletContainer, tourFragment).e("Tour and Tutorial Page");
        } else {
            transaction.l(DrawableIds.tourPhoneContainer, tourFragment).e("Tour and Tutorial Page");
        }
        transaction.g();
    }

    public void initViews() {
        TextView textView = (TextView) j().findViewById(DrawableIds.aboutTitle);
        textView.setTypeface(FontManager.getMundoSansRegular());
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP. The size is the stored font offset plus 20, so an
        // offset of 2 gives 22sp.
        textView.setTextSize(2, AppPreferences.INSTANCE.getFontValue() + 20);
        ListView listView = (ListView) j().findViewById(DrawableIds.aboutList);
        ResultListAdapter resultListAdapter = new ResultListAdapter();
        // The row order built here must match the positions handled in openAboutItem.
        resultListAdapter.setItemsSilently(buildAboutItems());
        listView.setAdapter(resultListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void X(Bundle bundle) {
        super.X(bundle);
        // initViews looks views up through j().findViewById, so the layout must already be in the
        // activity's hierarchy when this runs.
        initViews();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A screen view is logged on every attach, not once per visit.
        Analytics.logScreenView("About this App Page");
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null parent, the layout_ attributes on the layout's root are ignored.
        return layoutInflater.inflate(LayoutIds.aboutPage, (ViewGroup) null);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        openAboutItem(i);
    }

    @Override // androidx.fragment.app.Fragment
    public boolean r0(MenuItem menuItem) {
        if (menuItem.getItemId() == DrawableIds.aboutMenuItem) {
            // The about menu item is consumed here with no further action.
            return true;
        }
        return super.r0(menuItem);
    }

    // Each title is prefixed with a left-to-right mark; tablets also list the academic word list.
    public List buildAboutItems() {
        // The tablet list inserts the academic word list at index 4, so every later row sits one
        // position higher than on a phone.
        if (DictionaryHelper.isTablet(j().getApplicationContext())) {
            ArrayList tabletItems = new ArrayList();
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.welcomeTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.pronunciationTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.shortFormsTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.grammarCodesTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.academicWordListTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.tourTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.emailSupportTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.tellAFriendTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.copyrightTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + I(StringIds.acknowledgementsTitle), "", false));
            return tabletItems;
        }
        ArrayList items = new ArrayList();
        items.add(new AboutItem("\u200e" + I(StringIds.welcomeTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.pronunciationTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.shortFormsTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.grammarCodesTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.tourTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.emailSupportTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.tellAFriendTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.copyrightTitle), "", false));
        items.add(new AboutItem("\u200e" + I(StringIds.acknowledgementsTitle), "", false));
        return items;
    }

    public void showHtmlPage(int i, String str) {
        FragmentTransaction transaction = j().x().a();
        HelpFragment helpFragment = new HelpFragment();
        helpFragment.pageId = i;
        helpFragment.screenName = str;
        // Only nonStandardPage is marked non-standard. Every other id, including the title ids
        // passed here, counts as standard.
        if (i == StringIds.nonStandardPage) {
            helpFragment.standardPage = false;
        } else {
            helpFragment.standardPage = true;
        }
        // Tablet and phone layouts use different container ids, so the check has to match the
        // layout that was inflated.
        if (DictionaryHelper.isTablet(j().getApplicationContext())) {
            transaction.l(DrawableIds.tabletContainer, helpFragment).e("HtmlPage");
        } else {
            transaction.l(DrawableIds.phoneContainer, helpFragment).e("HtmlPage");
        }
        transaction.g();
    }

    public void showAcademicWordList() {
        FragmentTransaction transaction = j().x().a();
        HeadwordListFragment headwordListFragment = new HeadwordListFragment();
        if (DictionaryHelper.isTablet(j().getApplicationContext())) {
            transaction.l(DrawableIds.tabletContainer, headwordListFragment).e("AcademicWordList");
        } else {
            transaction.l(DrawableIds.phoneContainer, headwordListFragment).e("AcademicWordList");
        }
        transaction.g();
    }

    @Override // androidx.fragment.app.Fragment
    public void z0() {
        super.z0();
    }

    /**
     * The same position means different entries on the two device types. For example, 4 opens the
     * academic word list on a tablet but the tour on a phone. Positions not listed do nothing.
     */
    public void openAboutItem(int i) {
        ArrayList list = new ArrayList();
        if (DictionaryHelper.isTablet(j().getApplicationContext())) {
            switch (i) {
                case 0:
                    // The second field holds the string resource id as text, not the resolved
                    // string.
                    list.add(new AboutItem("\u200e" + I(StringIds.welcomeFirstTopic), String.valueOf(StringIds.welcomeFirstTopic), false));
                    list.add(new AboutItem("\u200e" + I(StringIds.welcomeSecondTopic), String.valueOf(StringIds.welcomeSecondTopic), false));
                    // The last argument is the screen name the sub page carries.
                    showAboutSubPage(list, StringIds.welcomeTitle, "Welcome to Wordhaven Page");
                    return;
                case 1:
                    showHtmlPage(StringIds.pronunciationTitle, "Pronunciation Page");
                    return;
                case 2:
                    list.add(new AboutItem("\u200e" + I(StringIds.shortFormsFirstTopic), String.valueOf(StringIds.shortFormsFirstTopic), false));
                    list.add(new AboutItem("\u200e" + I(StringIds.shortFormsSecondTopic), String.valueOf(StringIds.shortFormsSecondTopic), false));
                    showAboutSubPage(list, StringIds.shortFormsTitle, "ShortForms Page");
                    return;
                case 3:
                    list.add(new AboutItem("\u200e" + I(StringIds.grammarCodesFirstTopic), String.valueOf(StringIds.grammarCodesFirstTopic), false));
                    list.add(new AboutItem("\u200e" + I(StringIds.grammarCodesSecondTopic), String.valueOf(StringIds.grammarCodesSecondTopic), false));
                    showAboutSubPage(list, StringIds.grammarCodesTitle, "Grammarcodes Page");
                    return;
                case 4:
                    // Only the academic list, email and share entries log a screen view here.
                    Analytics.logScreenView("Academic Word List Page");
                    showAcademicWordList();
                    return;
                case 5:
                    showTourPage();
                    return;
                case 6:
                    Analytics.logScreenView("Email Support Page");
                    sendSupportEmail();
                    return;
                case 7:
                    Analytics.logScreenView("Tell A Friend Page");
                    shareApp();
                    return;
                case 8:
                    showHtmlPage(StringIds.copyrightTitle, "Copyright Page");
                    return;
                case 9:
                    showHtmlPage(StringIds.acknowledgementsTitle, "Acknowledgements Page");
                    return;
                default:
                    return;
            }
        }
        // Phone positions. Each one from 4 up is one lower than on a tablet, because the academic
        // word list is absent.
        switch (i) {
            case 0:
                list.add(new AboutItem("\u200e" + I(StringIds.welcomeFirstTopic), String.valueOf(StringIds.welcomeFirstTopic), false));
                list.add(new AboutItem("\u200e" + I(StringIds.welcomeSecondTopic), String.valueOf(StringIds.welcomeSecondTopic), false));
                showAboutSubPage(list, StringIds.welcomeTitle, "Welcome to Wordhaven Page");
                return;
            case 1:
                showHtmlPage(StringIds.pronunciationTitle, "Pronunciation Page");
                return;
            case 2:
                list.add(new AboutItem("\u200e" + I(StringIds.shortFormsFirstTopic), String.valueOf(StringIds.shortFormsFirstTopic), false));
                list.add(new AboutItem("\u200e" + I(StringIds.shortFormsSecondTopic), String.valueOf(StringIds.shortFormsSecondTopic), false));
                showAboutSubPage(list, StringIds.shortFormsTitle, "ShortForms Page");
                return;
            case 3:
                list.add(new AboutItem("\u200e" + I(StringIds.grammarCodesFirstTopic), String.valueOf(StringIds.grammarCodesFirstTopic), false));
                list.add(new AboutItem("\u200e" + I(StringIds.grammarCodesSecondTopic), String.valueOf(StringIds.grammarCodesSecondTopic), false));
                showAboutSubPage(list, StringIds.grammarCodesTitle, "Grammarcodes Page");
                return;
            case 4:
                showTourPage();
                return;
            case 5:
                Analytics.logScreenView("Email Support Page");
                sendSupportEmail();
                return;
            case 6:
                Analytics.logScreenView("Tell A Friend Page");
                shareApp();
                return;
            case 7:
                showHtmlPage(StringIds.copyrightTitle, "Copyright Page");
                return;
            case 8:
                showHtmlPage(StringIds.acknowledgementsTitle, "Acknowledgements Page");
                return;
            default:
                return;
        }
    }
}
