/*
 * Persists the search-on-clipboard switch and logs one analytics event per change. Unlike the
 * save-search switch, it tells no fragment listener, so other code sees the change only through
 * the stored preference.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.valnovia.android.ldoce5.Util.Analytics;

class SearchClipboardToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SharedPreferences.Editor editor;
    final SettingsFragment fragment;
    final Switch toggle;

    SearchClipboardToggleListener(SettingsFragment fragment, Switch toggle, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.toggle = toggle;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Bundle bundle;
        String str;
        // The switch's own state picks the branch, and each branch applies its boolean at once.
        // Both branches share the category and action, so only eventLabel tells on from off in
        // analytics.
        if (this.toggle.isChecked()) {
            this.editor.putBoolean("Search-on-clipboard", true);
            this.editor.apply();
            bundle = new Bundle();
            bundle.putString("eventCategory", "settings_page_buttons_click");
            bundle.putString("eventAction", "search_clipboard_button_clicked");
            str = "Search on Clipboard is on";
        } else {
            this.editor.putBoolean("Search-on-clipboard", false);
            this.editor.apply();
            bundle = new Bundle();
            bundle.putString("eventCategory", "settings_page_buttons_click");
            bundle.putString("eventAction", "search_clipboard_button_clicked");
            str = "Search on Clipboard is off";
        }
        bundle.putString("eventLabel", str);
        Analytics.logEvent(bundle);
    }
}
