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

/**
 * List adapter that picks one of eight row layouts by item class, sized by the user's font offset.
 */
public class RowAdapter extends BaseAdapter {
    SharedPreferences preferences;

    public static final class SectionItem extends ResultListAdapter.ListItem {
        public String title;
    }

    private List<ResultListAdapter.ListItem> items;

    /**
     * -1 means no position selected.
     */
    private int selectedPosition = -1;

    /**
     * Only selected positions are stored; deselecting removes the key.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Every change calls notifyDataSetChanged so rows redraw with the new state.
     */
    private void setSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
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

    public void setItems(List<ResultListAdapter.ListItem> paramList) {
        this.items = paramList;
    }

    public void clearSelection() {
        // A fresh array drops all selections at once.
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        setSelected(position, true);
    }

    /**
     * Unlike setItems, this also refreshes the list.
     */
    public void replaceItems(List<ResultListAdapter.ListItem> paramList) {
        this.items = paramList;
        notifyDataSetChanged();
    }

    public int getCount() {
        // items must be set before the list asks for a count.
        return items.size();
    }

    public ResultListAdapter.ListItem getItem(int paramInt) {
        return items.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Checks run in this order, so an item matching several classes gets the first type. 0 is the
     * fallback and is drawn as an IndexItem.
     */
    public int getItemViewType(int paramInt) {
        if ((getItem(paramInt) instanceof SectionItem))
            return 1;

        if ((getItem(paramInt) instanceof HeadwordItem))
            return 2;

        if ((getItem(paramInt) instanceof WordEntry))
            return 3;

        if ((getItem(paramInt) instanceof SenseItem))
            return 4;

        if ((getItem(paramInt) instanceof AboutItem))
            return 5;

        if ((getItem(paramInt) instanceof AudioItem))
            return 6;

        if ((getItem(paramInt) instanceof ExampleSenseItem))
            return 7;

        return 0;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        int viewType = getItemViewType(paramInt);
        // Read on every row so a font change applies on the next redraw.
        preferences = paramViewGroup.getContext().getSharedPreferences("LDOCE6PrefsFile", Activity.MODE_PRIVATE);
        int fontSize = preferences.getInt("FONT_VALUE", 0);
        // Fallback type: the item must be an IndexItem or the cast throws.
        if (viewType == 0) {
            if (paramView == null) {
                paramView = (LinearLayout) ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, paramViewGroup, false);
            }

            IndexItem localTextRowItem = (IndexItem) getItem(paramInt);
            TextView localTextView = (TextView) paramView.findViewById(R.id.rowText);
            localTextView.setText(localTextRowItem.getHeadword());
            // Highlighted rows use the orange-red colour, others blue.
            localTextView.setTextColor(localTextRowItem.isFrequent() ? Color.parseColor("#E45238") : Color.parseColor("#38678A"));
            localTextView.setTextSize(fontSize + 16);
            localTextView.setTypeface(FontManager.getMundoSansBold());
        } else if (viewType == 2) {
            // Recycled views are reused; the type count keeps layouts of one type together.
            if (paramView == null)
                paramView = (LinearLayout) ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item_with_icon, paramViewGroup, false);

            HeadwordItem localIconRowItem = (HeadwordItem) getItem(paramInt);
            TextView localTextView = (TextView) paramView.findViewById(R.id.rowText);
            localTextView.setText(localIconRowItem.getTitleRes());
            // Label at offset +18, icon glyph at +20 in the Longman face.
            localTextView.setTextSize(18+fontSize);
            localTextView.setTypeface(FontManager.getMundoSansRegular());
            localTextView = (TextView) paramView.findViewById(R.id.iconText);
            localTextView.setText(localIconRowItem.getIcon());
            localTextView.setTextSize(fontSize + 20);
            localTextView.setTypeface(FontManager.getLongmanTypeface());
        } else if (viewType == 3) {
            if (paramView == null)
                paramView = (LinearLayout) ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, paramViewGroup, false);

            WordEntry localColoredRowItem = (WordEntry) getItem(paramInt);
            TextView localTextView = (TextView) paramView.findViewById(R.id.rowText);
            localTextView.setText(localColoredRowItem.getHeadword());
            localTextView.setTextColor(localColoredRowItem.isFrequent() ? Color.parseColor("#E45238") : Color.parseColor("#38678A"));
            localTextView.setTextSize(fontSize + 18);
            localTextView.setTypeface(FontManager.getMundoSansMedium());
        } else if (viewType == 4) {
            SenseItem listEntry = (SenseItem) getItem(paramInt);
            // Always inflated fresh, because a recycled view may hold the other selected or
            // unselected layout.
            LinearLayout linearLayout = (LinearLayout) (listEntry.selected ? ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selectedrow_item, paramViewGroup, false) : ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, paramViewGroup, false));
            paramView = linearLayout;

            TextView rowTextView = (TextView) linearLayout.findViewById(R.id.rowText);
            // Text and superscript are joined as HTML, so markup in either is interpreted.
            rowTextView.setText(Html.fromHtml(listEntry.getHeadword() + "<sup>" + listEntry.getHomnum() + "</sup>"));
            rowTextView.setTextSize(fontSize + 18);
            // Highlighted entries are red, others white.
            rowTextView.setTextColor(!listEntry.isFrequent() ? Color.parseColor("#FFFFFF") : Color.parseColor("#FF0000"));
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

        } else if (viewType == 5) {
            AboutItem localColoredSelectableRowItem = (AboutItem) getItem(paramInt);
            // Inflated fresh each time for the same reason as SenseItem rows.
            LinearLayout view = (LinearLayout) (localColoredSelectableRowItem.selected ? ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selectedrow_item, paramViewGroup, false) : ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, paramViewGroup, false));
            paramView = view;

            TextView rowTextView = (TextView) view.findViewById(R.id.rowText);
            rowTextView.setText(localColoredSelectableRowItem.getHeadword());
            rowTextView.setTextSize(fontSize + 18);
            rowTextView.setTextColor(!localColoredSelectableRowItem.isFrequent() ? Color.parseColor("#FFFFFF") : Color.parseColor("#FF0000"));
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

        } else if (viewType == 6) {
            if (paramView == null)
                paramView = (LinearLayout) ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, paramViewGroup, false);

            AudioItem plainRowItem = (AudioItem) getItem(paramInt);
            TextView rowTextView = (TextView) paramView.findViewById(R.id.rowText);
            rowTextView.setText(plainRowItem.label);
            rowTextView.setTextSize(fontSize + 18);
            rowTextView.setTypeface(FontManager.getMundoSansRegular());
        } else
        if (viewType == 7) {
            ExampleSenseItem favoriteRowItem = (ExampleSenseItem) getItem(paramInt);
            LayoutInflater localLayoutInflater;
            TextView rowTextView;

            // Selection switches between two layouts, so recycled views are never reused here.
            if (favoriteRowItem.selected)
            {    localLayoutInflater = (LayoutInflater)paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                paramView = (LinearLayout)localLayoutInflater.inflate(R.layout.selectedrow_item_bookmark, paramViewGroup, false);
            }
            else
                    paramView = (LinearLayout) ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fav_row_item, paramViewGroup, false);


            rowTextView = (TextView) paramView.findViewById(R.id.favRowText);
            rowTextView.setText(Html.fromHtml(favoriteRowItem.getHeadword() + "<sup>" + favoriteRowItem.getHomnum() + "</sup>"));
            rowTextView.setTextSize(fontSize + 18);
            rowTextView.setTextColor(!favoriteRowItem.isFrequent() ? Color.parseColor("#FFFFFF") : Color.parseColor("#FF0000"));
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

            // Date line is 6sp smaller than the title, e.g. 12sp at offset 0.
            rowTextView = (TextView) paramView.findViewById(R.id.favDateText);
            rowTextView.setText(favoriteRowItem.getEntryDate());
            rowTextView.setTextSize(fontSize + 12);
            rowTextView.setTextColor(Color.parseColor("#FFFFFF"));
            rowTextView.setTypeface(FontManager.getMundoSansMedium());

        } else {
            // Section rows are type 1 and ignore the font offset.
            if (paramView == null) {
                paramView = (LinearLayout) ((LayoutInflater) paramViewGroup.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_section, paramViewGroup, false);
            }


            SectionItem localSectionItem = (SectionItem) getItem(paramInt);
            TextView rowTextView = (TextView) paramView.findViewById(R.id.sectionText);
            rowTextView.setText(localSectionItem.title);
            rowTextView.setTypeface(FontManager.getMundoSansRegular());

        }
        return paramView;
    }

    /**
     * Must cover every value getItemViewType returns, 0 to 7.
     */
    public int getViewTypeCount() {
        return 8;
    }
}
