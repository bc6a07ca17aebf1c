/*
 * Shows one tour page: onCreateView inflates its layout, and onActivityCreated then finds the
 * title and body views through the activity and styles them. Both texts come from string resources
 * prefixed with a left-to-right mark, take FontManager typefaces and fixed colors, and are sized
 * 16 plus the FONT_VALUE offset from shared preferences.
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

public class TourFragmentSix extends androidx.fragment.app.Fragment{

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    // Inflated with the container for layout parameters but not attached, because the fragment
	    // manager attaches the returned view.
	    View view =  inflater.inflate(R.layout.tour_fragment_six, container, false);

		return view;

	   }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	  {
	    super.onActivityCreated(savedInstanceState);
	    // FONT_VALUE is an offset added to the base size, 0 when unset; a stored 2 gives both
	    // views size 18.
	    int fontValue = getActivity().getSharedPreferences("LDOCE6PrefsFile", Context.MODE_PRIVATE).getInt("FONT_VALUE", 0);
	    // Looked up through the activity, so this fragment's view must already be in the
	    // activity's hierarchy when this runs.
	    TextView title = (TextView)getActivity().findViewById(R.id.tour_fragment_expand_information);
	    // U+200E is the Unicode left-to-right mark, forcing left-to-right direction at the start
	    // of the text.
	    title.setText('\u200E' +getString(R.string.expanded_information));
	    title.setTypeface(FontManager.getMundoSansBold());
	    title.setTextColor(Color.rgb(244,219,166));
	    title.setTextSize(16+fontValue);
	    EditText content = (EditText)getActivity().findViewById(R.id.tour_fragment_expand_information_content);
	    // The leading newline leaves one empty line above the body text.
	    content.setText("\n"+ '\u200E' +getString(R.string.tour_expand_information_content));
	    content.setTypeface(FontManager.getMundoSansRegular());
	    content.setTextColor(Color.parseColor("#FFFFFF"));
	    content.setTextSize(16+fontValue);
	  }
}
