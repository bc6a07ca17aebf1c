/*
 * Persists the save-search switch under SaveSearchWord, tells the fragment's listener the new
 * state and logs one analytics event for the change. Both branches share the event category and
 * action. They differ only in the boolean written and the event label.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.valnovia.android.ldoce5.Util.Analytics;

class SaveSearchToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SharedPreferences.Editor editor;
    final SettingsFragment fragment;
    final Switch toggle;

    SaveSearchToggleListener(SettingsFragment fragment, Switch toggle, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.toggle = toggle;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Bundle bundle;
        String str;
        // The branch is chosen from the switch's own state, not from the isChecked argument.
        if (this.toggle.isChecked()) {
            this.editor.putBoolean("SaveSearchWord", true);
            this.editor.apply();
            // fragment.listener must be non-null. The preference is applied before the listener is
            // told, so the listener can read the new value from the same preferences.
            this.fragment.listener.onSettingToggled(true);
            bundle = new Bundle();
            bundle.putString("eventCategory", "settings_page_buttons_click");
            bundle.putString("eventAction", "save_search_button_clicked");
            str = "Save Search Button is on";
        } else {
            this.editor.putBoolean("SaveSearchWord", false);
            this.editor.apply();
            this.fragment.listener.onSettingToggled(false);
            bundle = new Bundle();
            bundle.putString("eventCategory", "settings_page_buttons_click");
            bundle.putString("eventAction", "save_search_button_clicked");
            str = "Save Search Button is off";
        }
        bundle.putString("eventLabel", str);
        Analytics.logEvent(bundle);
    }
}
