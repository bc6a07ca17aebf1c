/*
 * Turns seek bar steps 0 to 3 into a stored font offset of 0, 2, 4 or 8, and stores the step
 * itself. It then asks the settings fragment to redraw its views and rebuild the language spinner
 * at the new size. It reacts to every progress change, whether or not the user made it.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.SharedPreferences;
import android.widget.SeekBar;

class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment fragment;
    final SharedPreferences.Editor fontEditor;
    final SharedPreferences.Editor seekBarEditor;

    FontSizeListener(SettingsFragment fragment, SharedPreferences.Editor fontEditor, SharedPreferences.Editor seekBarEditor) {
        this.fontEditor = fontEditor;
        this.seekBarEditor = seekBarEditor;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // selectedIndex is updated before the range check, so an out-of-range step is still
        // recorded on the fragment.
        fragment.selectedIndex = progress;
        // Each seek bar step maps to a font size offset
        switch (fragment.selectedIndex) {
            case 0:
                this.fontEditor.putInt("FONT_VALUE", 0);
                this.fontEditor.apply();
                this.seekBarEditor.putInt("SeekBarValue", 0);
                break;
            case 1:
                this.fontEditor.putInt("FONT_VALUE", 2);
                this.fontEditor.apply();
                this.seekBarEditor.putInt("SeekBarValue", 1);
                break;
            case 2:
                this.fontEditor.putInt("FONT_VALUE", 4);
                this.fontEditor.apply();
                this.seekBarEditor.putInt("SeekBarValue", 2);
                break;
            case 3:
                this.fontEditor.putInt("FONT_VALUE", 8);
                this.fontEditor.apply();
                this.seekBarEditor.putInt("SeekBarValue", 3);
                break;
            // Any other step writes nothing and skips the refresh and the spinner rebuild.
            default:
                return;
        }
        // The font editor is applied inside each case, and the seek bar value is applied once
        // here. For example, step 3 stores FONT_VALUE 8 and SeekBarValue 3.
        this.seekBarEditor.apply();
        this.fragment.refreshViews();
        this.fragment.setupLanguageSpinner();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
