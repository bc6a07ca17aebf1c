/*
 * Settings screen that lets the user pick the dictionary language, a font size step and three
 * on/off options, saving each choice to AppPreferences at once. onStart builds the language
 * spinner, the four-step font seek bar and the switches, restoring their saved values.
 * refreshLabels reloads every label in the current locale and size, and is rerun after a language
 * or font change. A language change also resets the activity locale and notifies the host through
 * OnSettingsListener, which onAttach takes from the activity. All views are found through the
 * activity.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.LanguageOption;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;
import app.state.WordOfTheDayAlarms;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnovia.android.ldoce5.Activity.CustomSwitch;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;

import java.util.ArrayList;

/**
 * setupLanguageSpinner registers this fragment as the spinner's selection listener, so
 * onItemSelected receives each chosen LanguageOption.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Assigned only in onAttach. onItemSelected and the save-search switch call it directly.
     */
    public OnSettingsListener listener;
    /**
     * Replaced each time setupLanguageSpinner runs, which happens in onStart and again after each
     * font step change.
     */
    Spinner languageSpinner;
    /**
     * Last seek bar step, 0 to 3, written by onProgressChanged. The persisted step lives in
     * AppPreferences.
     */
    int fontSizeLevel = 0;
    /**
     * Set in onCreateView from the activity context. The events below are sent through
     * Analytics.logEvent.
     */
    FirebaseAnalytics analytics;

    /**
     * The host activity must implement this interface; onAttach throws for any activity that does
     * not.
     */
    public interface OnSettingsListener {
        /**
         * Called once a new language has been saved and the labels have been reloaded.
         */
        void onSettingsChanged();

        /**
         * Receives the save-search switch's new state after it has been written to AppPreferences.
         */
        void setSaveSearchEnabled(boolean enabled);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Raw list of LanguageOption filled by setupLanguageSpinner. The adapter's getDropDownView
     * reads display names from it by position, which matches the adapter's rows because the
     * adapter is given this same list.
     */
    ArrayList languages;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now the inflated layout is in the activity, so refreshLabels can find its views with
        // getActivity().findViewById.
        this.refreshLabels();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a host without OnSettingsListener fail at attach time with a
            // ClassCastException, rather than later when a callback is sent.
            listener = (OnSettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragmentSettings, null);
        // FirebaseAnalytics.getInstance needs a context, and the activity is available while
        // onCreateView runs.
        analytics = FirebaseAnalytics.getInstance(this.getActivity());
        return v;
    }

    /**
     * Runs for each spinner choice. The position gives a LanguageOption, and its code goes to
     * saveLanguage, which sets the activity locale and stores the code. refreshLabels then reloads
     * the strings in the new language. The code becomes the analytics label, and the host is told
     * last, after the preference is saved.
     */
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        Log.w("LDOCE6::::", String.valueOf(position));
        LanguageOption language = (LanguageOption) parentView.getItemAtPosition(position);
        String selectedLanguage = language.getCode();
        this.saveLanguage(selectedLanguage);
        this.refreshLabels();
        Bundle params = new Bundle();
        params.putString("eventCategory", "settings_page_buttons_click");
        params.putString("eventAction", "dict_lang_button_clicked");
        params.putString("eventLabel", selectedLanguage);
        Analytics.logEvent(params);
        listener.onSettingsChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

    /**
     * Claims the settings menu item with no action, so it is not passed on; every other item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DrawableIds.settingsMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches a freshly built list by code and falls back to the first entry, English (UK) with
     * en_GB, when nothing matches. For example, "ru_RU" returns the last entry. A null value
     * throws NullPointerException at equals.
     */
    public LanguageOption findLanguage(String value) {
        ArrayList<LanguageOption> languageOptions = buildLanguageList();
        LanguageOption result = languageOptions.get(0);
        for (int i = 0; i < languageOptions.size(); i++) {
            if (value.equals(languageOptions.get(i).getCode())) {
                result = languageOptions.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * Same search as findLanguage, but returns the position, with 0 on a miss; "ja_JP" gives 5.
     * Positions line up with the spinner rows because both use buildLanguageList's order.
     */
    public int indexOfLanguage(String value) {
        ArrayList<LanguageOption> languageOptions = buildLanguageList();
        int index = 0;
        for (int i = 0; i < languageOptions.size(); i++) {
            if (value.equals(languageOptions.get(i).getCode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns a new list on each call: eight entries in a fixed order, which fixes the spinner
     * positions. Adding or reordering entries changes the indexes that indexOfLanguage returns.
     */
    public ArrayList<LanguageOption> buildLanguageList() {
        ArrayList<LanguageOption> languageOptions = new ArrayList<>();
        languageOptions.add(new LanguageOption("English (UK)", "en_GB"));
        languageOptions.add(new LanguageOption("English (US)", "en_US"));
        languageOptions.add(new LanguageOption("\u0644\u0639\u0631\u0628\u064a\u0629", "ar_EG"));
        languageOptions.add(new LanguageOption("\u4e2d\u56fd\uff08\u7b80\u4f53\uff09", "zh_CN"));
        languageOptions.add(new LanguageOption("\ud55c\uad6d\uc758", "ko_KR"));
        languageOptions.add(new LanguageOption("\u65e5\u672c\u306e", "ja_JP"));
        languageOptions.add(new LanguageOption("portugu\u00eas", "pt_PT"));
        languageOptions.add(new LanguageOption("p\u0443\u0441\u0441\u043a\u0438\u0439", "ru_RU"));
        return languageOptions;
    }


    /**
     * Hides the soft keyboard when the screen resumes, but only while an input method is accepting
     * text.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus. The resulting exception is caught
        // and only printed, so the screen still resumes.
        try{
            if(imm.isAcceptingText()){
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            System.out.print("Keyboard Dismiss issue");
        }
    }

    /**
     * Applies the locale to the activity first, so later getString calls in refreshLabels return
     * the new language. It then stores the code, which setupLanguageSpinner reads back to select
     * the spinner row.
     */
    public void saveLanguage(String languageCode) {
        DictionaryHelper.setLocale(getActivity(), languageCode);
        AppPreferences.INSTANCE.setLanguage(languageCode);
        Log.d("Lang ", languageCode);
    }

    /**
     * Finds every label and switch through the activity, so the settings layout must be attached;
     * a missing view comes back null and the setters below throw.
     */
    public void refreshLabels() {
        TextView settings = (TextView) getActivity().findViewById(DrawableIds.settingsTitleView);
        TextView auto_suggest_text = (TextView) getActivity().findViewById(DrawableIds.autoSuggestView);
        TextView onoff = (TextView) getActivity().findViewById(DrawableIds.onOffView);
        TextView dict_lang_text = (TextView) getActivity().findViewById(DrawableIds.dictLangView);
        TextView language_list = (TextView) getActivity().findViewById(DrawableIds.languageListView);
        TextView phonetics = (TextView) getActivity().findViewById(DrawableIds.phoneticsView);
        TextView font_size = (TextView) getActivity().findViewById(DrawableIds.fontSizeView);
        TextView word_of_day = (TextView) getActivity().findViewById(DrawableIds.wordOfDayView);
        CustomSwitch switchButton = (CustomSwitch) getActivity().findViewById(DrawableIds.wordOfDaySwitch);
        CustomSwitch autoSuggestSwitchButton = (CustomSwitch) getActivity().findViewById(DrawableIds.saveSearchSwitch);
        CustomSwitch clipboardSwitchButton = (CustomSwitch) getActivity().findViewById(DrawableIds.clipboardSwitch);


        settings.setTypeface(FontManager.getMundoSansRegular());
        auto_suggest_text.setTypeface(FontManager.getMundoSansRegular());
        onoff.setTypeface(FontManager.getMundoSansRegular());
        dict_lang_text.setTypeface(FontManager.getMundoSansRegular());
        language_list.setTypeface(FontManager.getMundoSansRegular());
        phonetics.setTypeface(FontManager.getMundoSansRegular());
        font_size.setTypeface(FontManager.getMundoSansRegular());
        word_of_day.setTypeface(FontManager.getMundoSansRegular());
        switchButton.setTypeface(FontManager.getMundoSansRegular());
        autoSuggestSwitchButton.setTypeface(FontManager.getMundoSansRegular());
        clipboardSwitchButton.setTypeface(FontManager.getMundoSansRegular());
        // Strings are read through the activity so they follow the locale that saveLanguage has
        // just applied.
        settings.setText(this.getActivity().getString(StringIds.settingsTitle));
        auto_suggest_text.setText(this.getActivity().getString(StringIds.autoSuggestLabel));
        onoff.setText(this.getActivity().getString(StringIds.onOffLabel));
        dict_lang_text.setText(this.getActivity().getString(StringIds.dictLangLabel));
        language_list.setText(this.getActivity().getString(StringIds.languageListLabel));
        phonetics.setText(this.getActivity().getString(StringIds.phoneticsLabel));
        font_size.setText(this.getActivity().getString(StringIds.fontSizeLabel));
        word_of_day.setText(this.getActivity().getString(StringIds.wordOfDayLabel));
        // All three switches take their on and off labels from the same two strings.
        switchButton.setTextOn(this.getString(StringIds.switchOn));
        switchButton.setTextOff(this.getString(StringIds.switchOff));
        autoSuggestSwitchButton.setTextOn(this.getString(StringIds.switchOn));
        autoSuggestSwitchButton.setTextOff(this.getString(StringIds.switchOff));
        clipboardSwitchButton.setTextOn(this.getString(StringIds.switchOn));
        clipboardSwitchButton.setTextOff(this.getString(StringIds.switchOff));

        // Each size is a base plus the saved offset: headings use 18, the on/off and language list
        // labels use 14, and the word-of-the-day label uses 20. With offset 4 that gives 22, 18
        // and 24 sp.
        int currentFontSizeLevel = AppPreferences.INSTANCE.getFontValue();
        settings.setTextSize((float) (18 + currentFontSizeLevel));
        auto_suggest_text.setTextSize((float) (18 + currentFontSizeLevel));
        onoff.setTextSize((float) (14 + currentFontSizeLevel));
        dict_lang_text.setTextSize((float) (18 + currentFontSizeLevel));
        language_list.setTextSize((float) (14 + currentFontSizeLevel));
        phonetics.setTextSize((float) (18 + currentFontSizeLevel));
        font_size.setTextSize((float) (18 + currentFontSizeLevel));
        word_of_day.setTextSize((float) (20 + currentFontSizeLevel));
    }

    /**
     * Wires the controls each time the fragment starts, and every listener is attached anew.
     * Values read from AppPreferences are therefore restored on each return to the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppPreferences prefs = AppPreferences.INSTANCE;
        // Saved seek bar step, 0 to 3, which is stored together with its font offset.
        int savedStep = prefs.getSeekBarValue();
        Analytics.logScreenView("Settings Page");
        // The spinner is built from the saved offset before the seek bar can change it.
        setupLanguageSpinner();
        SeekBar fontSizeSeekBar = (SeekBar) getActivity().findViewById(DrawableIds.fontSizeSeekBar);
        // A maximum of 3 gives four steps, 0 to 3, one for each case in onProgressChanged.
        fontSizeSeekBar.setMax(3);
        // Progress is restored before the listener is attached, so restoring it neither rewrites
        // preferences nor rebuilds the views.
        fontSizeSeekBar.setProgress(savedStep);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // fromUser is not checked, so every step reached while dragging applies at once,
            // including programmatic changes made after this point.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSizeLevel = progress;
                // Each seek bar step maps to a font size offset: 0, 2, 4 or 8
                switch (progress) {
                    // Each case saves the offset and the step together, then reruns refreshLabels
                    // and setupLanguageSpinner. The rebuilt adapter captures the new offset; for
                    // example, step 3 gives offset 8, so headings become 26 sp.
                    case 3:
                        AppPreferences.INSTANCE.setFontValue(8);
                        AppPreferences.INSTANCE.setSeekBarValue(3);
                        refreshLabels();
                        setupLanguageSpinner();
                        break;
                    case 2:
                        AppPreferences.INSTANCE.setFontValue(4);
                        AppPreferences.INSTANCE.setSeekBarValue(2);
                        refreshLabels();
                        setupLanguageSpinner();
                        break;
                    case 1:
                        AppPreferences.INSTANCE.setFontValue(2);
                        AppPreferences.INSTANCE.setSeekBarValue(1);
                        refreshLabels();
                        setupLanguageSpinner();
                        break;
                    case 0:
                        AppPreferences.INSTANCE.setFontValue(0);
                        AppPreferences.INSTANCE.setSeekBarValue(0);
                        refreshLabels();
                        setupLanguageSpinner();
                        break;
                }
            }
        });


        // Uses the same view id that refreshLabels casts to CustomSwitch. The anonymous listener
        // can read this local directly because it is never reassigned.
        Switch wordOfTheDaySwitch = (Switch) getActivity().findViewById(DrawableIds.wordOfDaySwitch);
        wordOfTheDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Reads the switch itself rather than the isChecked argument; both hold the new
                // state when the callback runs.
                if (wordOfTheDaySwitch.isChecked()) {
                    AppPreferences.INSTANCE.setWordOfTheDay(true);
                    // Turning on stores the flag and schedules the daily alarm; turning off clears
                    // the flag and cancels the alarms, so the flag and the alarms change together.
                    WordOfTheDayAlarms.scheduleDailyAlarm(getActivity());
                    Bundle params = new Bundle();
                    params.putString("eventCategory", "settings_page_buttons_click");
                    params.putString("eventAction", "wordoftheday_on_button_toggled");
                    params.putString("eventLabel", "Word of the day is on");
                    Analytics.logEvent(params);

                }else{
                    AppPreferences.INSTANCE.setWordOfTheDay(false);
                    WordOfTheDayAlarms.cancelAlarms(getActivity());
                    Bundle params = new Bundle();
                    params.putString("eventCategory", "settings_page_buttons_click");
                    params.putString("eventAction", "wordoftheday_off_button_toggled");
                    params.putString("eventLabel", "Word of the day is off");
                    Analytics.logEvent(params);
                }
            }

        });

        // Because the listener is already attached, setChecked fires it whenever the saved value
        // differs from the layout's current state. That reschedules or cancels the alarm and logs
        // an event.
        wordOfTheDaySwitch.setChecked(prefs.isWordOfTheDay());

        Switch clipboardSwitch = (Switch) getActivity().findViewById(DrawableIds.clipboardSwitch);
        clipboardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the preference changes here. Both states log the same action, told apart by
                // the label.
                if (clipboardSwitch.isChecked()) {
                    AppPreferences.INSTANCE.setSearchOnClipboard(true);
                    Bundle params = new Bundle();
                    params.putString("eventCategory", "settings_page_buttons_click");
                    params.putString("eventAction", "search_clipboard_button_clicked");
                    params.putString("eventLabel", "Search on Clipboard is on");
                    Analytics.logEvent(params);

                }else{
                    AppPreferences.INSTANCE.setSearchOnClipboard(false);
                    Bundle params = new Bundle();
                    params.putString("eventCategory", "settings_page_buttons_click");
                    params.putString("eventAction", "search_clipboard_button_clicked");
                    params.putString("eventLabel", "Search on Clipboard is off");
                    Analytics.logEvent(params);
                }
            }

        });

        // Restoring the saved value can fire the listener above, storing the same value and
        // logging an event.
        clipboardSwitch.setChecked(prefs.isSearchOnClipboard());

        Switch saveSearchSwitch = (Switch) getActivity().findViewById(DrawableIds.saveSearchSwitch);
        saveSearchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unlike the other two switches, this one also tells the host activity through
                // setSaveSearchEnabled.
                if (saveSearchSwitch.isChecked()) {
                    AppPreferences.INSTANCE.setSaveSearchWord(true);
                    // Requires listener to be set by onAttach; otherwise this throws.
                    listener.setSaveSearchEnabled(true);
                    Bundle params = new Bundle();
                    params.putString("eventCategory", "settings_page_buttons_click");
                    params.putString("eventAction", "save_search_button_clicked");
                    params.putString("eventLabel", "Save Search Button is on");
                    Analytics.logEvent(params);

                }else{
                    AppPreferences.INSTANCE.setSaveSearchWord(false);
                    listener.setSaveSearchEnabled(false);
                    Bundle params = new Bundle();
                    params.putString("eventCategory", "settings_page_buttons_click");
                    params.putString("eventAction", "save_search_button_clicked");
                    params.putString("eventLabel", "Save Search Button is off");
                    Analytics.logEvent(params);
                }
            }
        });

        // Restoring the saved value here can also call the host and log an event, if it differs
        // from the layout's initial state.
        saveSearchSwitch.setChecked(prefs.isSaveSearchWord());
    }

    /**
     * Builds a new adapter over a fresh language list on each call. fontValue is read once and
     * captured by the adapter's overrides, so sizes change only when this method runs again, which
     * the seek bar listener does.
     */
    public void setupLanguageSpinner() {
        int fontValue = AppPreferences.INSTANCE.getFontValue();
        languageSpinner = (Spinner) getActivity().findViewById(DrawableIds.languageSpinner);
        languages = buildLanguageList();
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(),
                LayoutIds.spinnerItem, DrawableIds.spinnerItemText, languages) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Inflates a new dropdown row on every call instead of reusing convertView, and
                // takes the name from the languages field at the same position. The size is 14
                // plus the offset, so 22 sp at offset 8.
                LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(LayoutIds.spinnerDropdownItem, parent, false);
                TextView tv = (TextView) view.findViewById(DrawableIds.spinnerDropdownText);
                tv.setText(((LanguageOption) languages.get(position)).getDisplayName());
                tv.setTypeface(FontManager.getMundoSansRegular());
                tv.setTextSize((float) (14 + fontValue));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cast the list view each item as text view
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(DrawableIds.spinnerItemText);
                tv.setTypeface(FontManager.getMundoSansRegular());
                // The closed spinner maps the offsets 0, 2, 4 and 8 to 14, 15, 16 and 17 sp, a
                // narrower range than the dropdown rows. Any other offset keeps the layout's own
                // size.
                if (fontValue == 0) {
                    tv.setTextSize(14);
                }
                if (fontValue == 2) {
                    tv.setTextSize(15);
                }
                if (fontValue == 4) {
                    tv.setTextSize(16);
                }
                if (fontValue == 8) {
                    tv.setTextSize(17);
                }
                return v;
            }
        };
        dataAdapter.setDropDownViewResource(LayoutIds.spinnerDropdownItem);
        languageSpinner.setAdapter(dataAdapter);
        // This fragment receives the selections; see onItemSelected.
        languageSpinner.setOnItemSelectedListener(this);
        // An unknown saved code resolves to entry 0 in both lookups, so the spinner falls back to
        // English (UK). A saved "pt_PT" selects position 6.
        LanguageOption language = findLanguage(AppPreferences.INSTANCE.getLanguage());
        Log.w("LDOCE6:", language.getCode());
        languageSpinner.setSelection(indexOfLanguage(language.getCode()));
    }
}
