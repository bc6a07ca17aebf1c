/*
 * Feeds a ListView with a mixed list of dictionary rows: each element is mapped to a view type by
 * its class, and getView inflates or reuses the matching layout, then fills its text, size, colour
 * and font, scaling sizes by the user's font setting. The caller supplies the list through
 * setItems or setItemsSilently and must do so before the list asks for its count. Sense, about and
 * example rows choose a highlighted layout from the item's own selected field; the position set
 * kept by select and deselect is separate from that.
 */
package com.valnovia.android.ldoce5.Util;

import app.model.AboutItem;
import app.model.AudioItem;
import app.model.ExampleSenseItem;
import app.model.HeadwordItem;
import app.model.IndexItem;
import app.model.SenseItem;
import app.model.WordEntry;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.state.AppPreferences;

import java.util.List;

public class ResultListAdapter extends BaseAdapter{

	/**
	 * Raw list whose elements must all extend ListItem, since getItem casts each one; starts null.
	 */
	private List items;
    private int selectedPosition = -1;
    /**
     * Holds only selected positions: deselecting deletes the key rather than storing false, so a
     * missing key reads as unselected.
     */
    private SparseBooleanArray selectedItems;

    public ResultListAdapter() {
        super();
        selectedItems = new SparseBooleanArray();
    }

    /** Sets the state of an item to a given selection state and stores
     *  (or removes to save memory) the state in an internal array
     */
    private void setSelectedState(int position, boolean selected) {
        if (selected){
            selectedItems.put(position, selected);
            System.out.println(""+position+selected);}
        else
            selectedItems.delete(position);

        // Redraws the list after every call, even when the state did not change.
        notifyDataSetChanged();
    }

	@Override
	public ListItem getItem(int i) {
		return (ListItem)items.get(i);
	}

	public List getItems() {
		return items;

	}
	
	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so ids move when the list changes.
		return i;
	}
	   public void clearSelections() {
	        // Replaces the array instead of clearing it, then redraws.
	        selectedItems = new SparseBooleanArray();
	        notifyDataSetChanged();
	    }

    public void deselect(int position) {
        setSelectedState(position, false);
    }

	/**
	 * Swaps the list without notifying; a ListView expects notifyDataSetChanged before its next
	 * layout, so the caller must send it.
	 */
	public void setItemsSilently(List items) {
		this.items = items;
	}

    public void select(int position) {
        setSelectedState(position, true);
    }
	@Override
	public int getCount() {
		  // Throws NullPointerException if no list has been set yet.
		  return items.size();
	}
	@Override
	public int getViewTypeCount() {
		// ListView indexes its recycled views by type, so this must exceed the largest type
		// returned below, 7; value 1 is never returned.
		return 8;
	}
	@Override
	public int getItemViewType(int position) {
       getItem(position);
		// Checks run in this order, so an item matching several classes takes the first matching
		// type; anything else falls to 0.
		if (getItem(position) instanceof HeadwordItem) {
			return 2; 
		}else if (getItem(position) instanceof WordEntry) {
			return 3; 
		}else if (getItem(position) instanceof SenseItem) {
			return 4; 
		}else if (getItem(position) instanceof AboutItem) {
			return 5; 
		}else if (getItem(position) instanceof AudioItem) {
			return 6; 
		}else if (getItem(position) instanceof ExampleSenseItem) {
			return 7; 
		}else{
			return 0; 	
		}
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Offset added to every base size below: with a value of 2, index rows get 18, headword
		// rows 20 and pronunciation 22.
		int fontValue = AppPreferences.INSTANCE.getFontValue();
		int itemViewType = getItemViewType(position);
		// Type 0 covers every item matched by no class check, and the cast below requires it to be
		// an IndexItem.
		if (itemViewType == 0) {
			// ListView hands back only a row of the same view type, so a reused row already has
			// the rowText layout.
			if (convertView == null) {
	
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowText,
						parent, false);
			}
		
			
			IndexItem i = (IndexItem) getItem(position);
			TextView tv = (TextView) convertView.findViewById(DrawableIds.itemText);
			tv.setText(i.getHeadword());
			if(i.isFrequent()){
			
				tv.setTextColor(Color.parseColor("#E45238")); 
			}else{
			
			tv.setTextColor(Color.parseColor("#38678A"));
			}
			tv.setTextSize(fontValue + 16);
	    	 tv.setTypeface(FontManager.getMundoSansBold());
	
		}else if (itemViewType == 2) {
			if (convertView == null) {
	
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowHeadword,
						parent, false);
	
			}
			HeadwordItem i = (HeadwordItem) getItem(position);
			TextView tv = (TextView) convertView.findViewById(DrawableIds.itemText);
			tv.setText(i.getTitleRes());
			tv.setTextSize(fontValue + 18);
			tv.setTypeface(FontManager.getMundoSansRegular());
	    	// The pronunciation view shows the item's icon value in the Longman typeface, two
	    	// sizes larger than the title.
	    	TextView tvpronun = (TextView) convertView.findViewById(DrawableIds.pronunciationText);
	    	tvpronun.setText(i.getIcon());
	    	tvpronun.setTextSize(fontValue + 20);
	    	tvpronun.setTypeface(FontManager.getLongmanTypeface());
	    
	
		}else if (itemViewType == 3) {
			if (convertView == null) {
	
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowText,
						parent, false);
			}
			WordEntry i = (WordEntry) getItem(position);
			TextView tv = (TextView) convertView.findViewById(DrawableIds.itemText);
			tv.setText(i.getHeadword());
			if(i.isFrequent()){
				tv.setTextColor(Color.parseColor("#E45238")); 
			}else{
			tv.setTextColor(Color.parseColor("#38678A"));
			}
			tv.setTextSize(fontValue + 18);
	    	 tv.setTypeface(FontManager.getMundoSansMedium());
	
		}else if (itemViewType == 4) {
			
			SenseItem i = (SenseItem) getItem(position);
			// convertView is ignored and a row is always inflated, because the layout depends on
			// i.selected. A recycled row could carry the other layout.
			if (i.selected) {
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowTextSelected,
						parent, false);

			}else{
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowText,
						parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(DrawableIds.itemText);
			// The headword and homograph number are parsed as HTML, so markup characters in them
			// are interpreted rather than shown.
			tv.setText(Html.fromHtml(i.getHeadword()+"<sup>"+i.getHomnum()+"</sup>"));
			tv.setTextSize(fontValue + 18);
			if(i.isFrequent()){
				tv.setTextColor(Color.parseColor("#FF0000"));
			}else{
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			}
    	    tv.setTypeface(FontManager.getMundoSansRegular());
	
		}else if (itemViewType == 5) {
			AboutItem i = (AboutItem) getItem(position);
			 // Same reasoning as SenseItem: the layout depends on i.selected, so rows are not reused.
			 if (i.selected) {
	
					LayoutInflater inflator;
					inflator = (LayoutInflater) parent.getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = (LinearLayout) inflator.inflate(LayoutIds.rowTextSelected,
							parent, false);
			
				}else{
					LayoutInflater inflator;
					inflator = (LayoutInflater) parent.getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = (LinearLayout) inflator.inflate(LayoutIds.rowText,
							parent, false);
				}
			TextView tv = (TextView) convertView.findViewById(DrawableIds.itemText);
			tv.setText(i.getHeadword());
			tv.setTextSize(fontValue + 18);
			if(i.isFrequent()){
				tv.setTextColor(Color.parseColor("#FF0000"));
			}else{
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			}
	    	 tv.setTypeface(FontManager.getMundoSansRegular());
	
		}else if (itemViewType == 6) {
			if (convertView == null) {
	
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowText,
						parent, false);
			}
	
			AudioItem i = (AudioItem) getItem(position);
			TextView tv = (TextView) convertView.findViewById(DrawableIds.itemText);
			tv.setText(i.label);
			tv.setTextSize(fontValue + 18);
			tv.setTypeface(FontManager.getMundoSansRegular());
	
		}else if(itemViewType == 7){
			ExampleSenseItem i = (ExampleSenseItem) getItem(position);
			// Like sense rows, example rows are always freshly inflated, choosing the selected or
			// plain example layout by i.selected.
			if (i.selected) {

				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowExampleSelected,
						parent, false);

			}else{
				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowExample,
						parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(DrawableIds.exampleTitleText);
			tv.setText(Html.fromHtml(i.getHeadword()+"<sup>"+i.getHomnum()+"</sup>"));
			tv.setTextSize(fontValue + 18);
			if(i.isFrequent()){
				tv.setTextColor(Color.parseColor("#FF0000"));
			}else{
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			}
	    	tv.setTypeface(FontManager.getMundoSansRegular());
	    	// Example rows carry a second line with the item's entry date, smaller than the title
	    	// at fontValue + 12.
	    	TextView tv_para = (TextView) convertView.findViewById(DrawableIds.paragraphText);
	    	tv_para.setText(i.getEntryDate());
	    	tv_para.setTextSize(fontValue + 12);
	    	 tv_para.setTextColor(Color.parseColor("#FFFFFF"));
	    	tv_para.setTypeface(FontManager.getMundoSansMedium());

		}else {
			// Reached only for a type not handled above; types 0 and 2 to 7 are all handled, so no
			// value getItemViewType returns leads here.
			if (convertView == null) {

				LayoutInflater inflator;
				inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = (LinearLayout) inflator.inflate(LayoutIds.rowDefault,
						parent, false);
			}

			ListItem i = getItem(position);

			TextView tv = (TextView) convertView.findViewById(DrawableIds.defaultText);
			// no other item type can be rendered
			throw new NullPointerException();

		}
		
		// The reused or newly inflated row, now filled for this position.
		return convertView;
		
	}


	/**
	 * Common base for all list elements; it declares no members, so getView casts to the concrete
	 * class to read any field.
	 */
	public static  abstract  class ListItem {
	

	}

	/**
	 * Replaces the list and notifies the ListView so it rebuilds its rows.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
