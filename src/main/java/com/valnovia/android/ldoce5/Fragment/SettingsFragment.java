/*
 * Shows and stores the settings screen: a font-size seek bar, a language spinner and three on/off
 * switches, all backed by the one SharedPreferences file "LDOCE6PrefsFile". onActivityCreated
 * applies typefaces, localized strings and text sizes through refreshViews. onResume reads the
 * stored values, builds the spinner and attaches listener objects that are given editors on that
 * file. Views are found through the host activity with getActivity().findViewById, so the layout
 * inflated in onCreateView must already be attached to the activity when these run. Choosing a
 * language saves it, redraws the text, logs an analytics event and notifies the host through
 * SettingsListener, which onAttach requires the activity to implement.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnovia.android.ldoce5.Activity.CustomSwitch;
import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import app.model.LanguageOption;

import java.util.ArrayList;

public class SettingsFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemSelectedListener {
    FirebaseAnalytics analytics;
    /**
     * Set in onAttach from the host activity and called after every language selection.
     */
    public SettingsListener listener;
    Spinner languageSpinner;
    /**
     * The options handed to the spinner adapter, rebuilt on each setupLanguageSpinner call.
     */
    ArrayList<LanguageOption> languages;
    int selectedIndex;

    /** Implemented by the activity that hosts this fragment. */
    public interface SettingsListener {
        void onSettingToggled(boolean isOn);

        /**
         * Called from onItemSelected after the new language has been saved and the labels redrawn.
         */
        void onLanguageChanged();
    }

    public SettingsFragment() {
        this.selectedIndex = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the soft keyboard left open by the previous screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            if (imm.isAcceptingText()) {
                // If no view has focus, getCurrentFocus returns null, and the resulting exception
                // is caught below so the screen still starts.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            System.out.print("Keyboard Dismiss issue");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences ZoomLevel = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorZoom = ZoomLevel.edit();
        // Seek bar position, 0 when never stored.
        int zoom = ZoomLevel.getInt("SeekBarValue", 0);
        SharedPreferences fonts = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorFonts = fonts.edit();
        int zoomFonts = fonts.getInt("FONT_VALUE", 0);
        Analytics.logScreenView("Settings Page");

        SharedPreferences languagePref = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor languagePrefEditor = languagePref.edit();

        // The spinner is rebuilt on every resume, so it reflects the stored language each time the
        // screen returns.
        setupLanguageSpinner();

        SeekBar sb = (SeekBar) getActivity().findViewById(R.id.sb_font_size);
        // Progress runs from 0 to 3, so at most four font steps are offered.
        sb.setMax(3);
        sb.setProgress(zoom);
        // The listener gets editors for both the font and zoom values. Both editors point at the
        // same file as the switch editor below.
        sb.setOnSeekBarChangeListener(new FontSizeListener(this, editorFonts, editorZoom));

        Switch wotd = (Switch) getActivity().findViewById(R.id.sw_word_of_the_day);
        // The stored value is restored before the listener is attached, so restoring it fires
        // nothing. Word of the Day defaults to on, while the two switches below default to off.
        wotd.setChecked(languagePref.getBoolean("Word-of-the-Day", true));
        wotd.setOnCheckedChangeListener(new WordOfDayToggleListener(this, wotd, languagePrefEditor));

        // Each switch reads and writes its own key in the shared file, under the same
        // restore-then-listen order as above.
        Switch clipboard = (Switch) getActivity().findViewById(R.id.sw_search_on_clipboard);
        clipboard.setChecked(languagePref.getBoolean("Search-on-clipboard", false));
        clipboard.setOnCheckedChangeListener(new SearchClipboardToggleListener(this, clipboard, languagePrefEditor));

        Switch sensw = (Switch) getActivity().findViewById(R.id.sw_save_search_word);
        sensw.setChecked(languagePref.getBoolean("SaveSearchWord", false));
        sensw.setOnCheckedChangeListener(new SaveSearchToggleListener(this, sensw, languagePrefEditor));

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so its root layout params are not taken from
        // container.
        View view = inflater.inflate(R.layout.activity_settings, null);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SettingsListener fails here, when it attaches, rather
            // than later at the first callback.
            this.listener = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onResume, so fonts and localized labels are in place before the stored
        // values are restored.
        refreshViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings action is consumed with no further work, since this screen is already
        // showing; other items go to the default handling.
        return item.getItemId() == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    public void setupLanguageSpinner() {
        SharedPreferences shareLang = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);
        // Passed to the spinner adapter so its rows follow the same font offset as the rest of the
        // screen.
        int fontValue = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);
        languageSpinner = (Spinner) getActivity().findViewById(R.id.sp_language_spinner);
        languages = buildLanguages();
        ArrayAdapter<LanguageOption> spinnerAdapter = new EntrySpinnerAdapter(this, getActivity(), R.layout.ldoce_spinner_white, R.id.spinner_textview, languages, fontValue);
        spinnerAdapter.setDropDownViewResource(R.layout.ldoce_spinner_dropdown_item);
        languageSpinner.setAdapter(spinnerAdapter);
        // The listener is attached before setSelection. Restoring the stored language can
        // therefore reach onItemSelected, which saves the same code again and calls
        // onLanguageChanged.
        languageSpinner.setOnItemSelectedListener(this);
        // Default code "en_GB". A stored code missing from buildLanguages, for example "fr_FR",
        // falls back to the first entry and so to position 0.
        LanguageOption currentLang = findLanguage(shareLang.getString("LDOCELanguage", "en_GB"));
        Log.w("LDOCE6:", currentLang.getCode());
        languageSpinner.setSelection(indexOfLanguage(currentLang.getCode()));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.w("LDOCE6::::", String.valueOf(position));
        // The code comes from the adapter's item at the chosen position, so it always belongs to
        // the buildLanguages list.
        String language = ((LanguageOption) parent.getItemAtPosition(position)).getCode();
        // Saving comes first so that refreshViews reads the strings after
        // DictionaryHelper.setLocale has been called.
        saveLanguage(language);
        refreshViews();

        // Each selection is reported with the chosen code as its label, including selections made
        // by restoring the stored value.
        Bundle reportBundle = new Bundle();
        reportBundle.putString("eventCategory", "settings_page_buttons_click");
        reportBundle.putString("eventAction", "dict_lang_button_clicked");
        reportBundle.putString("eventLabel", language);
        Analytics.logEvent(reportBundle);


        // The host is notified last, once storage and the visible text are up to date.
        this.listener.onLanguageChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void refreshViews() {
        // These views, and the CustomSwitch casts below, require the activity's current layout to
        // contain the settings views.
        TextView tvwotwod = (TextView) getActivity().findViewById(R.id.tv_word_of_the_day);
        TextView tvsoc = (TextView) getActivity().findViewById(R.id.tv_search_on_clipboard);
        TextView tvsoct = (TextView) getActivity().findViewById(R.id.tv_desc_search_on_clipboard);
        TextView tvswd = (TextView) getActivity().findViewById(R.id.tv_save_search_word);
        TextView tvswdt = (TextView) getActivity().findViewById(R.id.tv_desc_save_search_word);
        TextView tvfs = (TextView) getActivity().findViewById(R.id.tv_font_size);
        TextView tvsc = (TextView) getActivity().findViewById(R.id.tv_settings_choose_lang);
        TextView tvsts = (TextView) getActivity().findViewById(R.id.settings_title);

        CustomSwitch switchwotd = (CustomSwitch) getActivity().findViewById(R.id.sw_word_of_the_day);
        CustomSwitch switchsensw = (CustomSwitch) getActivity().findViewById(R.id.sw_save_search_word);
        CustomSwitch switchsoc = (CustomSwitch) getActivity().findViewById(R.id.sw_search_on_clipboard);

        tvwotwod.setTypeface(FontManager.getMundoSansRegular());
        tvsoc.setTypeface(FontManager.getMundoSansRegular());
        tvsoct.setTypeface(FontManager.getMundoSansRegular());
        tvswd.setTypeface(FontManager.getMundoSansRegular());
        tvswdt.setTypeface(FontManager.getMundoSansRegular());
        tvfs.setTypeface(FontManager.getMundoSansRegular());
        tvsc.setTypeface(FontManager.getMundoSansRegular());
        tvsts.setTypeface(FontManager.getMundoSansRegular());

        switchwotd.setTypeface(FontManager.getMundoSansRegular());
        switchsensw.setTypeface(FontManager.getMundoSansRegular());
        switchsoc.setTypeface(FontManager.getMundoSansRegular());
        // Strings are re-read from resources on each call, so calling this after a locale change
        // redraws the labels in the new language.
        tvwotwod.setText(getActivity().getString(R.string.word_of_the_day));
        tvsoc.setText(getActivity().getString(R.string.search_on_clipboard));
        tvsoct.setText(getActivity().getString(R.string.places_clipboard_text_on_to_the_search_bar_on_launch));
        tvswd.setText(getActivity().getString(R.string.save_search_word));
        tvswdt.setText(getActivity().getString(R.string.places_last_viewed_word_on_to_search_on_home_page));
        tvfs.setText(getActivity().getString(R.string.font_size));
        tvsc.setText(getActivity().getString(R.string.language));
        tvsts.setText(getActivity().getString(R.string.settings));

        switchwotd.setTextOn(getString(R.string.on));
        switchwotd.setTextOff(getString(R.string.off));
        switchsensw.setTextOn(getString(R.string.on));
        switchsensw.setTextOff(getString(R.string.off));
        switchsoc.setTextOn(getString(R.string.on));
        switchsoc.setTextOff(getString(R.string.off));

        // The font offset defaults to 0 when none is stored.
        int fontValueFromPrefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);

        // Each size is a base in sp plus the stored offset: 18 for labels, 14 for descriptions and
        // 20 for the title. With FONT_VALUE 2 these become 20, 16 and 22.
        tvwotwod.setTextSize((float) (18 + fontValueFromPrefs));
        tvsoc.setTextSize((float) (18 + fontValueFromPrefs));
        tvsoct.setTextSize((float) (14 + fontValueFromPrefs));
        tvswd.setTextSize((float) (18 + fontValueFromPrefs));
        tvswdt.setTextSize((float) (14 + fontValueFromPrefs));
        tvfs.setTextSize((float) (18 + fontValueFromPrefs));
        tvsc.setTextSize((float) (18 + fontValueFromPrefs));
        tvsts.setTextSize((float) (20 + fontValueFromPrefs));

    }

    /**
     * Linear search over a freshly built list, stopping at the first code that matches. An unknown
     * code returns entry 0. language must not be null, since equals is called on it.
     */
    public LanguageOption findLanguage(String language) {
        ArrayList<LanguageOption> list = buildLanguages();
        LanguageOption lang = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (language.equals(list.get(i).getCode())) {
                lang = list.get(i);
                break;
            }
        }
        return lang;
    }

    /**
     * Same search as findLanguage, but returns the position. For example, "ja_JP" gives 5 and an
     * unknown code gives 0, which matches the spinner rows because both use buildLanguages order.
     */
    public int indexOfLanguage(String language) {
        int index = 0;
        ArrayList<LanguageOption> list = buildLanguages();
        LanguageOption lang = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (language.equals(list.get(i).getCode())) {
                lang = list.get(i);
                index = i;
                break;
            }
        }
        return index;
    }

    public void saveLanguage(String language) {

        // The locale is set before the code is stored. apply writes the preference in the
        // background, so the call returns at once.
        DictionaryHelper.setLocale(getActivity(), language);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("LDOCELanguage", language);
        Log.d("Lang ", language);
        editor.apply();
    }

    /**
     * The order of this list sets the spinner positions and the indexes returned by
     * indexOfLanguage, and its first entry is the fallback for unknown codes.
     */
    public ArrayList<LanguageOption> buildLanguages() {
        ArrayList<LanguageOption> languages = new ArrayList<>();
        languages.add(new LanguageOption("English (UK)", "en_GB"));
        languages.add(new LanguageOption("English (US)", "en_US"));
        languages.add(new LanguageOption("لعربية", "ar_EG"));
        languages.add(new LanguageOption("中国（简体）", "zh_CN"));
        languages.add(new LanguageOption("한국의", "ko_KR"));
        languages.add(new LanguageOption("日本の", "ja_JP"));
        languages.add(new LanguageOption("português", "pt_PT"));
        languages.add(new LanguageOption("p\u0443\u0441\u0441\u043a\u0438\u0439", "ru_RU"));
        return languages;
    }
}
