/*
 * Shows an About screen as a list of help topics and actions, and turns each tap into a navigation
 * step. onActivityCreated calls initViews, which fills the list from buildAboutItems and routes
 * clicks through onItemClick to openAboutItem. openAboutItem either opens a page or starts a
 * chooser to send a support email or share the app. A page can be a topic list, a text or HTML
 * page, the academic word list or the tour, and each one replaces the main container and is pushed
 * on the back stack. Tablets and phones use different containers, and tablets show one extra row,
 * so list positions differ between the two.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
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

public class AboutFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Hands a plain-text SEND intent to a chooser, so the user picks the mail app; the code itself
     * sends nothing. The intent carries a fixed recipient, a subject, and a body of blank lines
     * followed by a signature.
     */
    private void sendSupportEmail() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@dictionary.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "Attn : Support-LDOCE");
        intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n-LDOCE6");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Send your email in:"));
    }

    /**
     * Uses the same SEND-through-chooser pattern as sendSupportEmail, but with no recipient and
     * with subject and text read from string resources, so any sharing target can be picked.
     */
    private void shareApp() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getString(StringIds.shareSubject));
        intent.putExtra("android.intent.extra.TEXT", getString(StringIds.shareText));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Send your email in:"));
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens a page listing the given topic items under titleRes, with pageName set alongside them;
     * these fields are set on the new fragment before the transaction commits. The fragment
     * replaces whatever is in the tablet or phone container and is pushed on the back stack as
     * AboutSubPage, so Back returns to the About list.
     */
    public void showAboutSubPage(List items, int titleRes, String pageName) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        FrontMatterFragment frontMatterFragment = new FrontMatterFragment();
        frontMatterFragment.items = items;
        frontMatterFragment.titleRes = titleRes;
        frontMatterFragment.pageName = pageName;
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            transaction.replace(DrawableIds.tabletContainer, frontMatterFragment).addToBackStack("AboutSubPage");
        } else {
            transaction.replace(DrawableIds.phoneContainer, frontMatterFragment).addToBackStack("AboutSubPage");
        }
        transaction.commit();
    }

    /**
     * Works like showAboutSubPage, but the tour has its own pair of containers and is given the
     * current activity as its host before it is added.
     */
    public void showTourPage() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        TourFragment tourFragment = new TourFragment();
        tourFragment.hostActivity = getActivity();
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            transaction.replace(DrawableIds.tourTabletContainer, tourFragment).addToBackStack("Tour and Tutorial Page");
        } else {
            transaction.replace(DrawableIds.tourPhoneContainer, tourFragment).addToBackStack("Tour and Tutorial Page");
        }
        transaction.commit();
    }

    /**
     * Looks up the title and the list in the activity's hierarchy, not in this fragment's own
     * view, so it only works once the layout is attached. If a view is not there, the lookup
     * yields null and the next call on it throws.
     */
    public void initViews() {
        TextView textView = (TextView) getActivity().findViewById(DrawableIds.aboutTitle);
        textView.setTypeface(FontManager.getMundoSansRegular());
        // The size is the stored font offset plus 20, so an offset of 2 gives 22sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppPreferences.INSTANCE.getFontValue() + 20);
        ListView listView = (ListView) getActivity().findViewById(DrawableIds.aboutList);
        ResultListAdapter resultListAdapter = new ResultListAdapter();
        // The adapter is filled before it is attached to the list, and the order of its rows is
        // what openAboutItem's position switch relies on.
        resultListAdapter.setItemsSilently(buildAboutItems());
        listView.setAdapter(resultListAdapter);
        // Clicks come back to onItemClick on this fragment.
        listView.setOnItemClickListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // initViews looks views up through getActivity().findViewById, so the layout must already be in the
        // activity's hierarchy when this runs.
        initViews();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Logs the About screen view each time the fragment attaches, before any of its views
        // exist.
        Analytics.logScreenView("About this App Page");
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent returns a detached view that the fragment manager adds to
        // the container itself, so the layout root's own layout parameters are not resolved
        // against a parent.
        return layoutInflater.inflate(LayoutIds.aboutPage, (ViewGroup) null);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The tapped row's position is passed on unchanged and the row id is ignored.
        openAboutItem(position);
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The about menu entry is consumed here with no further action, and returning true ends
        // its dispatch; every other item gets the default handling.
        if (menuItem.getItemId() == DrawableIds.aboutMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Each title is prefixed with a left-to-right mark; tablets also list the academic word list.
    public List buildAboutItems() {
        // Tablets get ten rows, with the academic word list at index 4, while phones get nine, so
        // every later entry sits one index lower on a phone. openAboutItem must use the same
        // indices.
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            ArrayList tabletItems = new ArrayList();
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.welcomeTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.pronunciationTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.shortFormsTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.grammarCodesTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.academicWordListTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.tourTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.emailSupportTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.tellAFriendTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.copyrightTitle), "", false));
            tabletItems.add(new AboutItem("\u200e" + getString(StringIds.acknowledgementsTitle), "", false));
            return tabletItems;
        }
        ArrayList items = new ArrayList();
        items.add(new AboutItem("\u200e" + getString(StringIds.welcomeTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.pronunciationTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.shortFormsTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.grammarCodesTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.tourTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.emailSupportTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.tellAFriendTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.copyrightTitle), "", false));
        items.add(new AboutItem("\u200e" + getString(StringIds.acknowledgementsTitle), "", false));
        return items;
    }

    /**
     * Opens a single page whose text resource is titleRes, so callers pass the same id as the row
     * title, and screenName goes to the fragment as well. Only StringIds.nonStandardPage turns
     * showHtml off; every other id is shown as HTML. The page goes on the back stack as HtmlPage,
     * in the tablet or phone container.
     */
    public void showHtmlPage(int titleRes, String screenName) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        HelpFragment helpFragment = new HelpFragment();
        helpFragment.textResId = titleRes;
        helpFragment.screenName = screenName;
        if (titleRes == StringIds.nonStandardPage) {
            helpFragment.showHtml = false;
        } else {
            helpFragment.showHtml = true;
        }
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            transaction.replace(DrawableIds.tabletContainer, helpFragment).addToBackStack("HtmlPage");
        } else {
            transaction.replace(DrawableIds.phoneContainer, helpFragment).addToBackStack("HtmlPage");
        }
        transaction.commit();
    }

    /**
     * openAboutItem calls this only from its tablet branch, yet it still picks its container by
     * device type, like the other page openers do.
     */
    public void showAcademicWordList() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        HeadwordListFragment headwordListFragment = new HeadwordListFragment();
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            transaction.replace(DrawableIds.tabletContainer, headwordListFragment).addToBackStack("AcademicWordList");
        } else {
            transaction.replace(DrawableIds.phoneContainer, headwordListFragment).addToBackStack("AcademicWordList");
        }
        transaction.commit();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
    }

    public void openAboutItem(int position) {
        // The list is filled only for rows that open a topic sub-page. Each topic item keeps its
        // string resource id as decimal text in its second field, next to the displayed title.
        ArrayList list = new ArrayList();
        if (DictionaryHelper.isTablet(getActivity().getApplicationContext())) {
            // Tablet positions 0 to 9 follow the tablet order in buildAboutItems.
            switch (position) {
                case 0:
                    list.add(new AboutItem("\u200e" + getString(StringIds.welcomeFirstTopic), String.valueOf(StringIds.welcomeFirstTopic), false));
                    list.add(new AboutItem("\u200e" + getString(StringIds.welcomeSecondTopic), String.valueOf(StringIds.welcomeSecondTopic), false));
                    showAboutSubPage(list, StringIds.welcomeTitle, "Welcome to Wordhaven Page");
                    return;
                case 1:
                    showHtmlPage(StringIds.pronunciationTitle, "Pronunciation Page");
                    return;
                case 2:
                    list.add(new AboutItem("\u200e" + getString(StringIds.shortFormsFirstTopic), String.valueOf(StringIds.shortFormsFirstTopic), false));
                    list.add(new AboutItem("\u200e" + getString(StringIds.shortFormsSecondTopic), String.valueOf(StringIds.shortFormsSecondTopic), false));
                    showAboutSubPage(list, StringIds.shortFormsTitle, "ShortForms Page");
                    return;
                case 3:
                    list.add(new AboutItem("\u200e" + getString(StringIds.grammarCodesFirstTopic), String.valueOf(StringIds.grammarCodesFirstTopic), false));
                    list.add(new AboutItem("\u200e" + getString(StringIds.grammarCodesSecondTopic), String.valueOf(StringIds.grammarCodesSecondTopic), false));
                    showAboutSubPage(list, StringIds.grammarCodesTitle, "Grammarcodes Page");
                    return;
                // The academic word list, email and share rows log their screen view here, while
                // the sub-page and HTML rows pass a screen name to the fragment they open.
                case 4:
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
                // A position past the last row does nothing.
                default:
                    return;
            }
        }
        // Phone positions have no academic word list row, so from 4 onward each is one lower than
        // on a tablet: the tour is position 4 here and position 5 on a tablet.
        switch (position) {
            case 0:
                list.add(new AboutItem("\u200e" + getString(StringIds.welcomeFirstTopic), String.valueOf(StringIds.welcomeFirstTopic), false));
                list.add(new AboutItem("\u200e" + getString(StringIds.welcomeSecondTopic), String.valueOf(StringIds.welcomeSecondTopic), false));
                showAboutSubPage(list, StringIds.welcomeTitle, "Welcome to Wordhaven Page");
                return;
            case 1:
                showHtmlPage(StringIds.pronunciationTitle, "Pronunciation Page");
                return;
            case 2:
                list.add(new AboutItem("\u200e" + getString(StringIds.shortFormsFirstTopic), String.valueOf(StringIds.shortFormsFirstTopic), false));
                list.add(new AboutItem("\u200e" + getString(StringIds.shortFormsSecondTopic), String.valueOf(StringIds.shortFormsSecondTopic), false));
                showAboutSubPage(list, StringIds.shortFormsTitle, "ShortForms Page");
                return;
            case 3:
                list.add(new AboutItem("\u200e" + getString(StringIds.grammarCodesFirstTopic), String.valueOf(StringIds.grammarCodesFirstTopic), false));
                list.add(new AboutItem("\u200e" + getString(StringIds.grammarCodesSecondTopic), String.valueOf(StringIds.grammarCodesSecondTopic), false));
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
