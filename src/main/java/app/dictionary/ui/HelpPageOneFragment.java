/*
 * Fills the first help page. After onCreateView inflates the layout, onActivityCreated finds the
 * title and body through the activity. It gives both a typeface and color, and sizes them at 16 sp
 * plus the offset the settings seek bar saved.
 */
package app.dictionary.ui;

import android.graphics.Color;
import android.os.Bundle;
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

public class HelpPageOneFragment extends Fragment {

    /**
     * Called after onCreateView, when the inflated views can be found in the activity; a missing
     * id would make the lookups return null and the setters throw.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The offset is 0, 2, 4 or 8, so at offset 8 the title and body are both 24 sp.
        int fontValue = AppPreferences.INSTANCE.getFontValue();
        TextView title = (TextView) getActivity().findViewById(DrawableIds.helpOneTitleView);
        // The string starts with U+200E, the left-to-right mark, so its direction is resolved as
        // left to right.
        title.setText("\u200E" + this.getString(StringIds.helpOneTitle));
        title.setTypeface(FontManager.getMundoSansBold());
        title.setTextColor(Color.rgb(244, 219, 166));
        title.setTextSize((float) (fontValue + 16));
        TextView text = (EditText) getActivity().findViewById(DrawableIds.helpOneTextView);
        // The newline prefix puts an empty line above the body text.
        text.setText("\n".concat("\u200E" + this.getString(StringIds.helpOneText)));
        text.setTypeface(FontManager.getMundoSansRegular());
        text.setTextColor(Color.parseColor("#FFFFFF"));
        text.setTextSize((float) (fontValue + 16));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentHelpOne, container, false);
    }
}
