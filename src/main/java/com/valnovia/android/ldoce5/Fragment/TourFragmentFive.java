/*
 * Fifth tour page: shows an up-to-date-content title and description, styled with the app fonts
 * and sized from the saved FONT_VALUE.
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

public class TourFragmentFive extends androidx.fragment.app.Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing the container with attachToRoot false keeps the root's layout params without
        // adding the view twice.
        return inflater.inflate(R.layout.tour_fragment_five,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        // The saved font offset defaults to 0, giving a base size of 16.
        int fontValue = prefs.getInt("FONT_VALUE", 0);

        TextView upToDateContentTitle = (TextView) getActivity().findViewById(R.id.tour_fragment_up_to_date);
        // The U+200E left-to-right mark keeps the text's direction left-to-right even when the
        // string begins with right-to-left characters.
        upToDateContentTitle.setText("\u200E"+ getString(R.string.up_to_date_dictionary_content));
        upToDateContentTitle.setTypeface(FontManager.getMundoSansBold());
        upToDateContentTitle.setTextColor(Color.rgb(244,219,166));
        upToDateContentTitle.setTextSize(fontValue+16);

        EditText upToDateContentDescription = (EditText)getActivity().findViewById(R.id.tour_fragment_up_to_date_content);
        // The leading newline puts a blank line before the description.
        upToDateContentDescription.setText("\n".concat("\u200E" + getString(R.string.tour_up_to_date_content)));
        upToDateContentDescription.setTypeface(FontManager.getMundoSansRegular());
        upToDateContentDescription.setTextColor(Color.parseColor("#FFFFFF"));
        upToDateContentDescription.setTextSize(fontValue+16);

    }
}
