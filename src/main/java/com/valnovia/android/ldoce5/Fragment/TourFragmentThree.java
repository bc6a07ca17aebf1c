/*
 * Same pattern as the other tour pages, for the advanced search page: the layout is inflated in
 * onCreateView, and onActivityCreated styles a title and a body view found through the activity.
 * Both texts start with a left-to-right mark and are sized 16 plus the stored FONT_VALUE offset.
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

public class TourFragmentThree extends androidx.fragment.app.Fragment{

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		   // Inflated with a null root, so the layout's root element gets no parameters from a
		   // parent here; the fragment manager adds the view to the container.
		   return inflater.inflate(R.layout.tour_fragment_three, null);
	   }
	  
	  @Override
	  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Offset defaults to 0 when the preference was never saved.
    int fontValue = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);
    // Resolved through the activity rather than the fragment's own view.
    TextView title = (TextView)getActivity().findViewById(R.id.tour_fragment_advance_search);
    title.setText('\u200E' +getString(R.string.advanced_search_features));
    title.setTypeface(FontManager.getMundoSansBold());
    title.setTextColor(Color.rgb(244,219,166));
    title.setTextSize(16+fontValue);
    EditText content = (EditText)getActivity().findViewById(R.id.tour_fragment_advance_search_content);
    // Newline first so the body begins one line below the title.
    content.setText("\n"+ '\u200E' +getString(R.string.tour_advance_search_content));
    content.setTypeface(FontManager.getMundoSansRegular());
    content.setTextColor(Color.parseColor("#FFFFFF"));
    content.setTextSize(16+fontValue);
  }
}
