package com.valnovia.android.ldoce5.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.FontManager;

/**
 * Tour page for the new interface, styled the same way as the other tour pages.
 */
public class TourFragmentTwo extends androidx.fragment.app.h{

	  @Override
	  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		   return inflater.inflate(R.layout.tour_fragment_two, null);
	   }
	  
	  @Override
	  public void b(Bundle paramBundle)
  {
    super.b(paramBundle);
    // Base size 16sp plus the user's font offset, 0 by default.
    int i = e().getSharedPreferences("LDOCE6PrefsFile", 0).getInt("FONT_VALUE", 0);
    TextView localTextView = (TextView)e().findViewById(R.id.tour_fragment_new_improved);
    localTextView.setText('\u200E' +c(R.string.new_improved_user_interface));
    localTextView.setTypeface(FontManager.getBoldTypeface());
    localTextView.setTextColor(Color.rgb(244,219,166));
    localTextView.setTextSize(16+i);
    EditText localEditText = (EditText)e().findViewById(R.id.tour_fragment_new_improved_content);
    // Blank first line, then a left-to-right mark ahead of the content string.
    localEditText.setText("\n"+ '\u200E' +c(R.string.tour_new_improved_content));
    localEditText.setTypeface(FontManager.getRegularTypeface());
    localEditText.setTextColor(Color.parseColor("#FFFFFF"));
    localEditText.setTextSize(16+i);
  }
}
