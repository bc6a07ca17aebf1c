/*
 * Adapts the core vocabulary filter list for a spinner. Each filter name is a string resource
 * name, looked up in the app's package, and the spinner shows that resource's text. Drop-down rows
 * use the regular font and the closed spinner the medium font, both sized from the level given at
 * construction.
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

import java.util.List;

class StringSpinnerAdapter extends ArrayAdapter<String> {
    final CoreVocabularyFragment fragment;
    final int textSizeLevel;

    StringSpinnerAdapter(CoreVocabularyFragment coreVocabularyFragment, Context context, int resource, int textViewResourceId, List list, int textSize) {
        super(context, resource, textViewResourceId, list);
        this.fragment = coreVocabularyFragment;
        this.textSizeLevel = textSize;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        View inflate = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ldoce_spinner_dropdown_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.spinner_dropdown_textview);
        // position must be valid in fragment.getFilterNames(), which is read here instead of this
        // adapter's items.
        String filterName = fragment.getFilterNames().get(position);
        textView.setTypeface(FontManager.getMundoSansRegular());
        // Drop-down size is the level plus 18, so level 2 gives 20.
        textView.setTextSize((float) (this.textSizeLevel + 18));
        // A name with no matching string resource gives identifier 0, and getString then throws
        // Resources.NotFoundException.
        textView.setText(this.fragment.getString(this.fragment.getResources().getIdentifier(filterName, "string", this.fragment.getActivity().getPackageName())));
        return inflate;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = super.getView(position, view, viewGroup);
        String filterName = fragment.getFilterNames().get(position);
        TextView textView = (TextView) row.findViewById(R.id.spinner_textview);
        textView.setTypeface(FontManager.getMundoSansMedium());
        // The closed spinner maps 0 to 18, 2 to 19, 4 to 20 and 8 to 22. Any other level keeps the
        // layout's size.
        if (this.textSizeLevel == 0) {
            textView.setTextSize(18.0f);
        }
        if (this.textSizeLevel == 2) {
            textView.setTextSize(19.0f);
        }
        if (this.textSizeLevel == 4) {
            textView.setTextSize(20.0f);
        }
        if (this.textSizeLevel == 8) {
            textView.setTextSize(22.0f);
        }
        // The text set by the superclass is replaced with the looked-up resource string.
        textView.setText(this.fragment.getString(this.fragment.getResources().getIdentifier(filterName, "string", this.fragment.getActivity().getPackageName())));
        return row;
    }
}
