/*
 * Persists the word-of-the-day switch, schedules or cancels the daily alarms through the
 * WordOfTheDayAlarms singleton, and logs one analytics event. Unlike the other settings switches,
 * on and off use separate event actions as well as separate labels.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.state.WordOfTheDayAlarms;
import com.valnovia.android.ldoce5.Util.Analytics;

class WordOfDayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SharedPreferences.Editor editor;
    final SettingsFragment fragment;
    final Switch toggle;

    WordOfDayToggleListener(SettingsFragment fragment, Switch toggle, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.toggle = toggle;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Bundle bundle;
        String str;
        // The switch's own state picks the branch. The preference is applied before the alarm
        // call, so the stored value is already in place if that call throws.
        if (this.toggle.isChecked()) {
            this.editor.putBoolean("Word-of-the-Day", true);
            this.editor.apply();
            // Scheduling and cancelling need the fragment's activity, so getActivity() must be non-null
            // while the switch is live.
            WordOfTheDayAlarms.INSTANCE.scheduleDailyAlarm(fragment.getActivity());
            bundle = new Bundle();
            bundle.putString("eventCategory", "settings_page_buttons_click");
            bundle.putString("eventAction", "wordoftheday_on_button_toggled");
            str = "Word of the day is on";
        } else {
            this.editor.putBoolean("Word-of-the-Day", false);
            this.editor.apply();
            // Turning the switch off cancels the alarms through the same activity. The analytics
            // event is logged only after the alarm call returns.
            WordOfTheDayAlarms.INSTANCE.cancelAlarms(fragment.getActivity());
            bundle = new Bundle();
            bundle.putString("eventCategory", "settings_page_buttons_click");
            bundle.putString("eventAction", "wordoftheday_off_button_toggled");
            str = "Word of the day is off";
        }
        bundle.putString("eventLabel", str);
        Analytics.logEvent(bundle);
    }
}
