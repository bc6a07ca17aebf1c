/*
 * Tour page for the new user interface, built like the other tour fragments: onCreateView inflates
 * the layout, then onActivityCreated finds a title and body through the activity and sets their
 * text, FontManager typeface, color and a size of 16 plus the FONT_VALUE preference.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.FontManager;

public class TourFragmentTwo extends androidx.fragment.app.Fragment{

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		   // No parent is passed, so root layout attributes are not resolved against container at
		   // inflation.
		   return inflater.inflate(R.layout.tour_fragment_two, null);
	   }
	  
	  @Override
	  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // With no stored value the offset is 0 and both sizes stay at 16.
    int fontValue = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);
    TextView title = (TextView)getActivity().findViewById(R.id.tour_fragment_new_improved);
    // Left-to-right mark prefix keeps the title's direction fixed regardless of its first
    // characters.
    title.setText('\u200E' +getString(R.string.new_improved_user_interface));
    title.setTypeface(FontManager.getMundoSansBold());
    title.setTextColor(Color.rgb(244,219,166));
    title.setTextSize(16+fontValue);
    EditText content = (EditText)getActivity().findViewById(R.id.tour_fragment_new_improved_content);
    // Body text gets the same mark after a leading newline.
    content.setText("\n"+ '\u200E' +getString(R.string.tour_new_improved_content));
    content.setTypeface(FontManager.getMundoSansRegular());
    content.setTextColor(Color.parseColor("#FFFFFF"));
    content.setTextSize(16+fontValue);
  }
}
