package com.valnovia.android.ldoce5.Fragment;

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

public class TourFragmentOne extends androidx.fragment.app.h {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tour_fragment_one, null);
    }

    @Override
    public void b(Bundle savedInstanceState) {

        super.b(savedInstanceState);

        SharedPreferences prefs = e().getSharedPreferences("LDOCE6PrefsFile", 0);

        int fontValue = prefs.getInt("FONT_VALUE", 0);

        TextView welcomeToTitle = (TextView) e().findViewById(R.id.tour_fragment_welcome_to);
        // Newlines around the heading add blank space above and below it.
        welcomeToTitle.setText("\n".concat("\u200E" + c(R.string.welcome_to)).concat("\n"));
        welcomeToTitle.setTypeface(FontManager.getBoldTypeface());
        welcomeToTitle.setTextColor(Color.rgb(244,219,166));
        // Sizes are set in scaled pixels so the system font scale also applies on top of the saved
        // setting.
        welcomeToTitle .setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);

        TextView dictionaryTitle = (TextView) e().findViewById(R.id.tour_fragment_dictionary);
        dictionaryTitle.setText("\u200E" + c(R.string.longman_dictionary_of_contemporary_english_edition).concat("\n"));
        dictionaryTitle.setTypeface(FontManager.getRegularTypeface());
        dictionaryTitle.setTextColor(Color.rgb(244,219,166));

        dictionaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);


        TextView whatsnewLDOCETitle = (TextView) e().findViewById(R.id.tour_fragment_whats_new);
        whatsnewLDOCETitle.setText("\u200E"+c(R.string.whats_new_in_ldoce).concat("\n"));
        whatsnewLDOCETitle.setTypeface(FontManager.getBoldTypeface());
        whatsnewLDOCETitle.setTextColor(Color.parseColor("#FFFFFF"));
        whatsnewLDOCETitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);

        // Each step appends one item and the separator for the next, so the last item has no
        // trailing bullet.
        String firstBullet = "\t\u25CF     ".concat("\u200E" + c(R.string.new_improved_user_interface)).concat("\n\n\t\u25CF     ");
        String secondBullet = firstBullet.concat("\u200E" + c(R.string.advanced_search_features)).concat("\n\n\t\u25CF     ");
        String thirdBullet = secondBullet.concat("\u200E" + c(R.string.search_high_frequency_words)).concat("\n\n\t\u25CF     ");
        String fourthBullet = thirdBullet.concat("\u200E" + c(R.string.up_to_date_dictionary_content)).concat("\n\n\t\u25CF     ");
        String fifthBullet = fourthBullet.concat("\u200E" + c(R.string.expanded_information));

        EditText bulletText = (EditText) e().findViewById(R.id.tour_fragment_bullet);
        bulletText.setText(fifthBullet);
        bulletText.setTypeface(FontManager.getRegularTypeface());
        bulletText.setTextColor(Color.parseColor("#FFFFFF"));
        bulletText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValue+16);

    }
}
