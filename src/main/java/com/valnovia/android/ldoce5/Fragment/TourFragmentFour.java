/*
 * Fourth tour page: shows the high-frequency-words title and description in the app fonts, sized
 * from the saved FONT_VALUE added to 16.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.FontManager;

public class TourFragmentFour extends androidx.fragment.app.Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means the layout's root params are ignored and the pager
        // supplies its own.
        return inflater.inflate(R.layout.tour_fragment_four, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        int fontValue = prefs.getInt("FONT_VALUE", 0);

        TextView highFrequencyContentTitle = (TextView) getActivity().findViewById(R.id.tour_fragment_high_frequency);
        // The U+200E mark keeps the text running left-to-right.
        highFrequencyContentTitle.setText("\u200E"+ getString(R.string.search_high_frequency_words));
        highFrequencyContentTitle.setTypeface(FontManager.getMundoSansBold());
        highFrequencyContentTitle.setTextColor(Color.rgb(244,219,166));
        highFrequencyContentTitle.setTextSize(fontValue+16);

        EditText highFrequencyContentDescription = (EditText)getActivity().findViewById(R.id.tour_fragment_high_frequency_content);
        // The leading newline spaces the description below the title.
        highFrequencyContentDescription.setText("\n".concat("\u200E" + getString(R.string.tour_high_frequency_content)));
        highFrequencyContentDescription.setTypeface(FontManager.getMundoSansRegular());
        highFrequencyContentDescription.setTextColor(Color.parseColor("#FFFFFF"));
        highFrequencyContentDescription.setTextSize(fontValue+16);

    }
}
