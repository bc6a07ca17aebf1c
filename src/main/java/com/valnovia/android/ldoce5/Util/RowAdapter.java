/*
 * Adapts a list of ResultListAdapter.ListItem objects of mixed model classes to ListView rows, one
 * layout per class. getItemViewType maps each item's class to a type from 0 to 7, and getView
 * switches on it to inflate or reuse a layout, then sets text, a FontManager typeface and a size
 * offset read from the FONT_VALUE preference. Items come in through setItems or replaceItems, and
 * only replaceItems and the selection methods call notifyDataSetChanged. SenseItem, AboutItem and
 * ExampleSenseItem rows choose a highlighted layout from each item's own selected flag, not from
 * the adapter's selection array.
 */
package com.valnovia.android.ldoce5.Util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovia.android.ldoce5.R;

import app.model.WordEntry;
import app.model.AboutItem;
import app.model.ExampleSenseItem;
import app.model.HeadwordItem;
import app.model.SenseItem;
import app.model.AudioItem;
import app.model.IndexItem;

import java.util.List;

public class RowAdapter extends BaseAdapter {
    /**
     * Re-read from the preferences file on every getView call; holds the last one fetched.
     */
    SharedPreferences preferences;

    /**
     * Row type 1: a header row showing only its title.
     */
    public static final class SectionItem extends ResultListAdapter.ListItem {
        public String title;
    }

    /**
     * Must be set before the list first asks for getCount, which calls size on it.
     */
    private List<ResultListAdapter.ListItem> items;

    private int selectedPosition = -1;

    /**
     * Selected positions, holding only true entries because deselection deletes the key.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Stores or removes the key rather than storing false, then notifies so visible rows are
     * rebuilt.
     */
    private void setSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
            // Prints the position and flag joined with no separator, for example 3true.
            System.out.println("" + position + selected);
        } else {
            this.selectedItems.delete(position);
        }
        notifyDataSetChanged();
    }

    public List<ResultListAdapter.ListItem> getItems() {
        return items;
    }

    public void deselectItem(int position) {
        setSelected(position, false);
    }

    /**
     * Does not notify the list; use replaceItems when the change must show at once.
     */
    public void setItems(List<ResultListAdapter.ListItem> items) {
        this.items = items;
    }

    /**
     * Replaces the array instead of clearing it, then redraws.
     */
    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        setSelected(position, true);
    }

    public void replaceItems(List<ResultListAdapter.ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public ResultListAdapter.ListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are list positions, so they change when items are replaced or reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Checks run in this order, so an item matching several classes gets the first type. 0 is the
     * fallback and is drawn as an IndexItem.
     */
    public int getItemViewType(int position) {
        if ((getItem(position) instanceof SectionItem))
            return 1;

        if ((getItem(position) instanceof HeadwordItem))
            return 2;

        if ((getItem(position) instanceof WordEntry))
            return 3;

        if ((getItem(position) instanceof SenseItem))
            return 4;

        if ((getItem(position) instanceof AboutItem))
            return 5;

        if ((getItem(position) instanceof AudioItem))
            return 6;

        if ((getItem(position) instanceof ExampleSenseItem))
            return 7;

        return 0;
    }

    /**
     * Picks a branch by view type; each branch gets a row layout, casts the item to the class that
     * produced that type and fills the row's text views.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Read per row so a changed font setting applies on the next redraw without rebuilding the
        // adapter.
        preferences = parent.getContext().getSharedPreferences("LDOCE6PrefsFile", Activity.MODE_PRIVATE);
        int fontSize = preferences.getInt("FONT_VALUE", 0);
        // Fallback type: the item must be an IndexItem or the cast throws.
        if (viewType == 0) {
            // ListView only passes back a recycled view of the same type, so a non-null
            // convertView already has this row's layout.
            if (convertView == null) {
                convertView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, parent, false);
            }

            IndexItem item = (IndexItem) getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.rowText);
            textView.setText(item.getHeadword());
            // isFrequent chooses between two fixed colors.
            textView.setTextColor(item.isFrequent() ? Color.parseColor("#E45238") : Color.parseColor("#38678A"));
            textView.setTextSize(fontSize + 16);
            textView.setTypeface(FontManager.getMundoSansBold());
        } else if (viewType == 2) {
            if (convertView == null)
                convertView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item_with_icon, parent, false);

            HeadwordItem item = (HeadwordItem) getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.rowText);
            // Title text in the regular font at 18 plus the offset; the same variable is then
            // reused for the icon view.
            textView.setText(item.getTitleRes());
            textView.setTextSize(18+fontSize);
            textView.setTypeface(FontManager.getMundoSansRegular());
            textView = (TextView) convertView.findViewById(R.id.iconText);
            textView.setText(item.getIcon());
            textView.setTextSize(fontSize + 20);
            // The icon text uses the Longman typeface, 2 points larger than the title.
            textView.setTypeface(FontManager.getLongmanTypeface());
        } else if (viewType == 3) {
            if (convertView == null)
                convertView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, parent, false);

            WordEntry item = (WordEntry) getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.rowText);
            textView.setText(item.getHeadword());
            textView.setTextColor(item.isFrequent() ? Color.parseColor("#E45238") : Color.parseColor("#38678A"));
            // WordEntry rows use base 18, two more than index rows, in the medium weight.
            textView.setTextSize(fontSize + 18);
            textView.setTypeface(FontManager.getMundoSansMedium());
        } else if (viewType == 4) {
            SenseItem listEntry = (SenseItem) getItem(position);
            // convertView is ignored: the selected and plain layouts share type 4, so a recycled
            // view could have the wrong layout for this item's flag.
            LinearLayout linearLayout = (LinearLayout) (listEntry.selected ? ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selectedrow_item, parent, false) : ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, parent, false));
            convertView = linearLayout;

            TextView rowTextView = (TextView) linearLayout.findViewById(R.id.rowText);
            // Homograph number is rendered as superscript; headword run with homnum 2 becomes
            // run<sup>2</sup>.
            rowTextView.setText(Html.fromHtml(listEntry.getHeadword() + "<sup>" + listEntry.getHomnum() + "</sup>"));
            rowTextView.setTextSize(fontSize + 18);
            // Frequent items show in red, the rest in white.
            rowTextView.setTextColor(!listEntry.isFrequent() ? Color.parseColor("#FFFFFF") : Color.parseColor("#FF0000"));
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

        } else if (viewType == 5) {
            AboutItem item = (AboutItem) getItem(position);
            // Inflated fresh each time for the same reason as SenseItem rows.
            LinearLayout view = (LinearLayout) (item.selected ? ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selectedrow_item, parent, false) : ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, parent, false));
            convertView = view;

            TextView rowTextView = (TextView) view.findViewById(R.id.rowText);
            rowTextView.setText(item.getHeadword());
            rowTextView.setTextSize(fontSize + 18);
            rowTextView.setTextColor(!item.isFrequent() ? Color.parseColor("#FFFFFF") : Color.parseColor("#FF0000"));
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

        } else if (viewType == 6) {
            // Audio rows have one layout, so recycling is used.
            if (convertView == null)
                convertView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, parent, false);

            AudioItem plainRowItem = (AudioItem) getItem(position);
            TextView rowTextView = (TextView) convertView.findViewById(R.id.rowText);
            rowTextView.setText(plainRowItem.label);
            rowTextView.setTextSize(fontSize + 18);
            rowTextView.setTypeface(FontManager.getMundoSansRegular());
        } else
        if (viewType == 7) {
            // Rebuilt each time, like SenseItem rows, because the selected flag picks the layout;
            // both layouts must contain favRowText and favDateText.
            ExampleSenseItem favoriteRowItem = (ExampleSenseItem) getItem(position);
            LayoutInflater inflater;
            TextView rowTextView;

            if (favoriteRowItem.selected)
            {    inflater = (LayoutInflater)parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                convertView = (LinearLayout)inflater.inflate(R.layout.selectedrow_item_bookmark, parent, false);
            }
            else
                    convertView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fav_row_item, parent, false);


            rowTextView = (TextView) convertView.findViewById(R.id.favRowText);
            rowTextView.setText(Html.fromHtml(favoriteRowItem.getHeadword() + "<sup>" + favoriteRowItem.getHomnum() + "</sup>"));
            rowTextView.setTextSize(fontSize + 18);
            rowTextView.setTextColor(!favoriteRowItem.isFrequent() ? Color.parseColor("#FFFFFF") : Color.parseColor("#FF0000"));
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

            // Second line shows the entry date in white, six points smaller than the headword.
            rowTextView = (TextView) convertView.findViewById(R.id.favDateText);
            rowTextView.setText(favoriteRowItem.getEntryDate());
            rowTextView.setTextSize(fontSize + 12);
            rowTextView.setTextColor(Color.parseColor("#FFFFFF"));
            rowTextView.setTypeface(FontManager.getMundoSansMedium());

        } else {
            // Only type 1, SectionItem, reaches here, since every other value from getItemViewType
            // has its own branch.
            if (convertView == null) {
                convertView = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_section, parent, false);
            }


            SectionItem sectionItem = (SectionItem) getItem(position);
            TextView rowTextView = (TextView) convertView.findViewById(R.id.sectionText);
            rowTextView.setText(sectionItem.title);
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

        }
        // Returned view is either the recycled convertView or a newly inflated layout.
        return convertView;
    }

    /**
     * Must count every value getItemViewType can return, 0 through 7, because the list keeps one
     * recycling pool per type; a new type means raising this.
     */
    public int getViewTypeCount() {
        return 8;
    }
}
