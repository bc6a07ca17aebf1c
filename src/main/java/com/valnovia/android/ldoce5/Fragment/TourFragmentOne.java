/*
 * First tour page: fills a welcome heading, a subtitle, a what's-new heading and a bulleted list
 * of five features, all sized in sp from the saved FONT_VALUE.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.FontManager;

public class TourFragmentOne extends androidx.fragment.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tour_fragment_one, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE);

        int fontValue = prefs.getInt("FONT_VALUE", 0);

        TextView welcomeToTitle = (TextView) getActivity().findViewById(R.id.tour_fragment_welcome_to);
        // The welcome line is padded with a newline before and after, and the left-to-right mark
        // sits after the first newline.
        welcomeToTitle.setText("\n".concat("\u200E" + getString(R.string.welcome_to)).concat("\n"));
        welcomeToTitle.setTypeface(FontManager.getMundoSansBold());
        welcomeToTitle.setTextColor(Color.rgb(244,219,166));
        // Unlike the other tour pages, sizes here are given explicitly in scaled pixels with
        // COMPLEX_UNIT_SP.
        welcomeToTitle .setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);

        TextView dictionaryTitle = (TextView) getActivity().findViewById(R.id.tour_fragment_dictionary);
        dictionaryTitle.setText("\u200E" + getString(R.string.help_three_subtitle).concat("\n"));
        dictionaryTitle.setTypeface(FontManager.getMundoSansRegular());
        dictionaryTitle.setTextColor(Color.rgb(244,219,166));

        dictionaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);


        TextView whatsnewLDOCETitle = (TextView) getActivity().findViewById(R.id.tour_fragment_whats_new);
        whatsnewLDOCETitle.setText("\u200E"+getString(R.string.whats_new_in_ldoce).concat("\n"));
        whatsnewLDOCETitle.setTypeface(FontManager.getMundoSansBold());
        whatsnewLDOCETitle.setTextColor(Color.parseColor("#FFFFFF"));
        whatsnewLDOCETitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);

        // Each step copies the text so far, adds the next feature, then adds a blank line with a
        // tab and a ● bullet for the following item. The fifth step adds no separator, so the text
        // ends right after the last feature instead of after an empty bullet.
        String firstBullet = "\t\u25CF     ".concat("\u200E" + getString(R.string.new_improved_user_interface)).concat("\n\n\t\u25CF     ");
        String secondBullet = firstBullet.concat("\u200E" + getString(R.string.advanced_search_features)).concat("\n\n\t\u25CF     ");
        String thirdBullet = secondBullet.concat("\u200E" + getString(R.string.search_high_frequency_words)).concat("\n\n\t\u25CF     ");
        String fourthBullet = thirdBullet.concat("\u200E" + getString(R.string.up_to_date_dictionary_content)).concat("\n\n\t\u25CF     ");
        String fifthBullet = fourthBullet.concat("\u200E" + getString(R.string.expanded_information));

        // The bulleted text goes into an EditText, as on the other tour pages.
        EditText bulletText = (EditText) getActivity().findViewById(R.id.tour_fragment_bullet);
        bulletText.setText(fifthBullet);
        bulletText.setTypeface(FontManager.getMundoSansRegular());
        bulletText.setTextColor(Color.parseColor("#FFFFFF"));
        bulletText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);

    }
}
