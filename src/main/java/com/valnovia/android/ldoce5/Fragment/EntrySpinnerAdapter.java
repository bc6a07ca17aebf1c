/*
 * Adapts a list of LanguageOption items for a settings spinner and styles both the closed spinner
 * and its drop-down rows with the MundoSans regular font. Text size follows the level passed in at
 * construction. That level takes the offsets 0, 2, 4 and 8 that FontSizeListener stores, so the
 * spinner is rebuilt whenever that level changes.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.FontManager;

import app.model.LanguageOption;

import java.util.List;

class EntrySpinnerAdapter extends ArrayAdapter<LanguageOption> {
    final SettingsFragment fragment;
    final int textSizeLevel;

    EntrySpinnerAdapter(SettingsFragment settingsFragment, Context context, int resource, int textViewResourceId, List list, int textSize) {
        super(context, resource, textViewResourceId, list);
        this.fragment = settingsFragment;
        this.textSizeLevel = textSize;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view argument. The label comes
        // from the fragment's languages list, not from this adapter's items.
        View inflate = ((LayoutInflater) this.fragment.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ldoce_spinner_dropdown_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.spinner_dropdown_textview);
        // position must be valid in fragment.languages as well as in this adapter.
        textView.setText(this.fragment.languages.get(position).getDisplayName());
        textView.setTypeface(FontManager.getMundoSansRegular());
        // Drop-down size is the level plus 14, so level 4 gives 18.
        textView.setTextSize((float) (this.textSizeLevel + 14));
        return inflate;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = super.getView(position, view, viewGroup);
        TextView textView = (TextView) row.findViewById(R.id.spinner_textview);
        textView.setTypeface(FontManager.getMundoSansRegular());
        // The closed spinner uses a fixed table instead: 0 gives 14, 2 gives 15, 4 gives 16 and 8
        // gives 17. Any other level keeps the size set by the layout.
        if (this.textSizeLevel == 0) {
            textView.setTextSize(14.0f);
        }
        if (this.textSizeLevel == 2) {
            textView.setTextSize(15.0f);
        }
        if (this.textSizeLevel == 4) {
            textView.setTextSize(16.0f);
        }
        if (this.textSizeLevel == 8) {
            textView.setTextSize(17.0f);
        }
        return row;
    }
}
