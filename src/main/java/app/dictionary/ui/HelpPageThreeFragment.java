/*
 * Fills the help index page. After onCreateView inflates the layout, onActivityCreated sets a
 * title, a subtitle and a heading, then a bulleted list of the other five help page titles. Every
 * view is sized at 16 plus the saved font offset.
 */
package app.dictionary.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.Util.FontManager;

public class HelpPageThreeFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int fontValue = AppPreferences.INSTANCE.getFontValue();
        TextView title = (TextView) getActivity().findViewById(DrawableIds.helpThreeTitleView);
        // The title is wrapped in newlines, giving space above and below it. The left-to-right
        // mark sits just after the first newline.
        title.setText("\n".concat("\u200E" + this.getString(StringIds.helpThreeTitle)).concat("\n"));
        title.setTypeface(FontManager.getMundoSansBold());
        title.setTextColor(Color.rgb(244, 219, 166));
        // Scaled pixels, the same unit the one-argument setTextSize uses, so sizes match the
        // other help pages.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (fontValue + 16));
        TextView text = (TextView) getActivity().findViewById(DrawableIds.helpThreeSubtitleView);
        // concat binds to the subtitle before + runs, so the result is U+200E, then the subtitle,
        // then a newline.
        text.setText("\u200E" + this.getString(StringIds.helpThreeSubtitle).concat("\n"));
        text.setTypeface(FontManager.getMundoSansRegular());
        // The subtitle shares the title's color; the heading below is white instead.
        text.setTextColor(Color.rgb(244, 219, 166));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (fontValue + 16));
        TextView heading = (TextView) getActivity().findViewById(DrawableIds.helpThreeHeadingView);
        heading.setText("\u200E" + this.getString(StringIds.helpThreeHeading).concat("\n"));
        heading.setTypeface(FontManager.getMundoSansBold());
        heading.setTextColor(Color.parseColor("#FFFFFF"));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (fontValue + 16));
        // Bulleted list of the other help page titles
        String markup = "\t\u25CF     ".concat("\u200E" + this.getString(StringIds.helpSixTitle)).concat("\n\n\t\u25CF     ").concat("\u200E" + this.getString(StringIds.helpFiveTitle)).concat("\n\n\t\u25CF     ").concat("\u200E" + this.getString(StringIds.helpTwoTitle)).concat("\n\n\t\u25CF     ").concat("\u200E" + this.getString(StringIds.helpOneTitle)).concat("\n\n\t\u25CF     ").concat("\u200E" + this.getString(StringIds.helpFourTitle));
        // Items in the markup above run six, five, two, one, four. Each item is a tab, a bullet
        // and spaces, then the mark and the title, with a blank line between items and none after
        // the last. At offset 2 the list is 18 sp.
        TextView list = (EditText) getActivity().findViewById(DrawableIds.helpThreeListView);
        list.setText(markup);
        list.setTypeface(FontManager.getMundoSansRegular());
        list.setTextColor(Color.parseColor("#FFFFFF"));
        list.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (fontValue + 16));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; its views are reached through the activity
        // later, in onActivityCreated.
        return inflater.inflate(LayoutIds.fragmentHelpThree, null);
    }
}
