/*
 * Shows a two-level alphabetical index: first the letters A–Z, then the headwords in the LOOKUP
 * table that start with the tapped letter. A strip of jump keys runs beside the list. buildIndex
 * queries the database and returns IndexData, whose items fill the list and whose entries fill the
 * strip. showIndex loads the items into a new adapter and calls buildSideIndex. Touches on the
 * strip, whether direct or tracked through the gesture detector's scroll deltas, are mapped from y
 * to a strip child whose row is then selected, and a letter popup is shown. listState,
 * pendingListState and indexKey carry scroll positions between the two levels, and onStart uses
 * them to rebuild and restore the last list.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import app.dbsetup.DatabaseHelper;
import app.state.AppPreferences;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.Util.Analytics;
import com.valnovia.android.ldoce5.Util.DictionaryHelper;
import com.valnovia.android.ldoce5.Util.FontManager;
import com.valnovia.android.ldoce5.Util.ResultListAdapter;

import app.model.IndexData;
import app.model.IndexEntry;
import app.model.IndexItem;
import app.model.IndexLetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexFragment extends ListFragment implements View.OnTouchListener {
	/**
	 * Static, so the values are shared by every instance. They are set by the strip's touch
	 * listener and then moved by scroll deltas in SideIndexScrollListener.
	 */
	private static float touchX;
	private static float touchY;
	/**
	 * Latest saved scroll state of whichever list is showing. It is refreshed on scroll-state
	 * changes and after strip jumps.
	 */
	public Parcelable listState;
	/**
	 * Scroll state of the letter list, saved while a headword list is shown and restored when
	 * going back.
	 */
	public Parcelable pendingListState;
	/**
	 * Letter whose headword list is showing, or null for the letter list. onStart rebuilds that
	 * list from it.
	 */
	String indexKey;
	private GestureDetector gestureDetector;

	//region SETUP INDEX
	// This method creates indexes
	public IndexData buildIndex(String selectedKey) {

		// Create a HashMap for fast look ups
		List<IndexItem> items = new ArrayList<IndexItem>();
		// Entries feed the side strip; each one pairs a label with the list row it jumps to.
		List<IndexEntry> index = new ArrayList<IndexEntry>();
		// Maps keys to rows. Only the letters, or the single "A-Z" key, are added.
		HashMap positions = new HashMap();

		//Check if its main screen

		boolean bMainScreen = selectedKey.equalsIgnoreCase("");

		// An empty key means the letter list. Letter rows get an empty id, which handleBackPress
		// and onListItemClick use to tell letters from headwords.
		if(bMainScreen)
		{
			items.add(new IndexItem("A","", false ));
			items.add(new IndexItem("B","", false ));
			items.add(new IndexItem("C","", false ));
			items.add(new IndexItem("D","", false ));
			items.add(new IndexItem("E","", false ));
			items.add(new IndexItem("F","", false ));
			items.add(new IndexItem("G","", false ));
			items.add(new IndexItem("H","", false ));
			items.add(new IndexItem("I","", false ));
			items.add(new IndexItem("J","", false ));
			items.add(new IndexItem("K","", false ));
			items.add(new IndexItem("L","", false ));
			items.add(new IndexItem("M","", false ));
			items.add(new IndexItem("N","", false ));
			items.add(new IndexItem("O","", false ));
			items.add(new IndexItem("P","", false ));
			items.add(new IndexItem("Q","", false ));
			items.add(new IndexItem("R","", false ));
			items.add(new IndexItem("S","", false ));
			items.add(new IndexItem("T","", false ));
			items.add(new IndexItem("U","", false ));
			items.add(new IndexItem("V","", false ));
			items.add(new IndexItem("W","", false ));
			items.add(new IndexItem("X","", false ));
			items.add(new IndexItem("Y","", false ));
			items.add(new IndexItem("Z","", false ));

			String[] alphabetArray = new String[] {
					"A", "B", "C", "D", "E", "F", "G",
					"H", "I", "J", "K", "L", "M", "N",
					"O", "P", "Q", "R", "S", "T", "U",
					"V", "W", "X", "Y", "Z"
			};

			for(int i=0; i < alphabetArray.length; i++) {
				String key = alphabetArray[i];
				// Position equals the row index, so "C" maps to row 2.
				index.add(new IndexEntry(key, i, i));
				positions.put(key, i);
			}

		}else{

			//send analytics event for first level index
			Bundle args = new Bundle();
			args.putString("eventCategory","index");
			args.putString("eventAction","index_word_clicked");
			args.putString("eventLabel","first_level_index_clicked");
			Analytics.logEvent(args);

			//populate the firstLevel Index to main ResultListAdapter (items)
			try{
				// The database is opened on each call and closed once the rows are read.
				SQLiteDatabase myDB = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabaseFile().getPath(), null,
						SQLiteDatabase.OPEN_READWRITE);

				// "#" picks headwords whose first character is outside A–Z and binds no arguments.
				// Any other key is a prefix match on sortname, so "B" binds "B%". MAX(frequent)
				// collapses duplicate headwords to one row.
				Cursor allRows = myDB.rawQuery(selectedKey.equalsIgnoreCase("#") ?
						String.format("SELECT  DISTINCT(hwd),id,frequent FROM LOOKUP WHERE (SUBSTR (upper(hwd),1,1)NOT BETWEEN 'A' AND 'Z') GROUP BY hwd ORDER BY hwd COLLATE NOCASE ")
						: "select  hwd,id,MAX(frequent) FROM LOOKUP WHERE sortname like ? GROUP BY hwd ORDER BY sortname COLLATE NOCASE ",
						selectedKey.equalsIgnoreCase("#") ? null : new String[]{selectedKey + "%"});

				if (allRows.getCount() <= 0) {
					Log.e("IndexFragment:", "Database empty");
				}
				else {
					// The back row goes first, at row 0. Its headword "A-Z" sends a tap back to
					// the letter list, and its non-empty id marks the list as headwords.
					items.add(new IndexItem("A-Z", "##BackButton##", false)); 
					while (allRows.moveToNext()) {
						String key = allRows.getString(0);
						String id = allRows.getString(1);
						//send for freq representation
						String freq =allRows.getString(2);
						// Only the text "1" counts as frequent. Any exception here is caught
						// below, and the rows already added are kept.
						boolean frequent = freq.equalsIgnoreCase("1") ? true : false;

						items.add(new IndexItem(key, id, frequent));
					}
				}
				//close database
				myDB.close();
			}
			catch (Exception e){
				Log.e("IndexFragment:", e.getMessage());

			}
			// The strip's first key jumps to row 0, the back row, even when the query above
			// failed.
			index.add(new IndexEntry("A-Z", 0, 0));
			positions.put("A-Z", 0);

			//populate the side index entries
			String currentKey = "";
			SQLiteDatabase myDB = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabaseFile().getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			// The key is the first two characters of sortname with underscores removed. For a
			// letter, it uses the same filter, grouping and order as the list query, so cursor
			// rows line up with list rows.
			Cursor allRows = myDB.rawQuery("select REPLACE(SUBSTR(sortname,1,2),'_','') AS KEY FROM LOOKUP WHERE sortname like ? GROUP BY hwd ORDER BY sortname COLLATE NOCASE ",
					new String[]{selectedKey+"%" });

			if (allRows.getCount() <= 0) {
				Log.e("IndexFragment:", "Database empty");
			}
			else {
				int i = 0;
				while (allRows.moveToNext()) {
					// Counting before use makes the first headword position 1, which allows for
					// the back row at 0. For example, keys AB, AB, AC give the entries AB→1 and
					// AC→3.
					i=i+1;
					String key = allRows.getString(0);


					//skip if key is same
					if(key.equalsIgnoreCase(currentKey)) continue;
					//put alphabet text, position, index position
					index.add(new IndexEntry(key.toUpperCase(), i, i));
					// Only consecutive repeats are skipped, so each key keeps the row of its first
					// headword.
					currentKey = key;

				}
			}
			//close database
			myDB.close();
		}

		return new IndexData(items, index, positions);

	}
	//endregion

	LinearLayout getSideIndexLayout()
	{
		return (LinearLayout)getActivity().findViewById(R.id.side_index);
	}

	int getIndexForY(float touchY, LinearLayout sideIndexLayout)
	{
		// Divides y by the height of one strip child. With a height of 520 and 26 children, each
		// child is 20 px, so y 65 gives index 3.
		return (int) (touchY / ((double) sideIndexLayout.getHeight() / sideIndexLayout.getChildCount()));
	}

	IndexLetterView getSideIndexChild(int sideIndexIndex, LinearLayout sideIndexLayout)
	{
		return (IndexLetterView)sideIndexLayout.getChildAt(sideIndexIndex);
	}

	public void scrollListToLetter(LinearLayout sideidx)
	{
		try {
			int count  = sideidx.getChildCount();
			int sideIndexIndex = getIndexForY(touchY,sideidx);

			IndexLetterView letter = getSideIndexChild(sideIndexIndex, sideidx);

			// A touch below the last child gives an index past the end; it is ignored here.
			if (sideIndexIndex < count) {
				getListView().setSelection(letter.position);
				// Saving here lets onStart return to the row the strip jumped to.
				listState = getListView().onSaveInstanceState();
			}
		}catch(NullPointerException e){
			Log.e("Error in SideIndex", e.getStackTrace().toString());
		}
	}


	public boolean handleBackPress()
	{
		ListView lv = (ListView)getActivity().findViewById(android.R.id.list);
		ResultListAdapter adapter = (ResultListAdapter) lv.getAdapter();
		// The last row decides the level: letter rows have an empty id, and headword rows have
		// one.
		IndexItem selectedItem = adapter.getCount() > 0 ? (IndexItem) adapter.getItem(adapter.getCount()-1) : null;

		// Returns false after switching from a headword list (or the empty list of a letter with no
		// headwords) back to the letter list. Returns true when the letter list is already showing.
		if(selectedItem == null || !selectedItem.getId().equalsIgnoreCase("")) {

			//populate data
			IndexData index = buildIndex("");

			showIndex(index);
			// A pending letter-list position is put back only if one was saved when the headword
			// list was opened.
			if(pendingListState != null) {
				// Clearing indexKey keeps a later restore in onStart from rebuilding the headword list.
				indexKey = null;
				getListView().onRestoreInstanceState(pendingListState);

				//backup listState
				listState = pendingListState;
			}

			//clear pending index
			pendingListState = null;
			// False tells the caller the press was used to go back a level; true leaves it to the
			// caller.
			return false;
		}
		return true;

	}

	//update List UI part
	void showIndex(IndexData index){

		// A new adapter on each call replaces the previous list completely.
		ResultListAdapter adapter = new ResultListAdapter();
		List<IndexItem> results = new ArrayList<IndexItem>();
		for (IndexItem view : index.items){
			results.add(view);
		}
		adapter.setItemsSilently(results);

		setListAdapter(adapter);

		//populate side index
		buildSideIndex(index);

		// Stops the layout from resizing when the keyboard appears.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

	}

	//region SIDE INDEX part
	/*
	* Helper method to build the side index
	*/
	public void buildSideIndex(IndexData index) {

		List<IndexEntry> sideindex = index.entries;
		LinearLayout sideIndexLayout = (LinearLayout)getActivity().findViewById(R.id.side_index);
		try {

			//reset children when building
			sideIndexLayout.removeAllViews();

			int indexSize = sideindex.size();
			if (indexSize < 1) {
				return;
			}
			// Each strip label gets about 20 px, so a height of 400 allows 20 labels.
			int indexListSize = (int) Math.floor(sideIndexLayout.getHeight() / 20);
			int tmpIndexListSize = indexSize;
			// Halves the count until it fits. For example, 60 entries with 20 slots go 60→30→15,
			// giving delta 4, so entries 1, 5, …, 57 are shown as 15 labels.
			while (tmpIndexListSize > indexListSize) {
				tmpIndexListSize /= 2;
			}
			double delta;
			if (tmpIndexListSize > 0) {
				// The division is done in integers before widening, so delta is a whole step.
				delta = indexSize / tmpIndexListSize;
			} else {
				delta = 1;
			}

			for (double i = 1; i <= indexSize; i = i + delta) {
				// i counts from 1, so subtract one to index the list.
				IndexEntry entry = sideindex.get((int)i-1);
				String word = entry.getKey().toString();
				IndexLetterView tmp = new IndexLetterView(getActivity());
				// The row is stored on the view so scrollListToLetter can select it.
				tmp.position = entry.getPosition();
				tmp.setText(word);
				tmp.setGravity(Gravity.CENTER);
				tmp.setTextSize(14);
				tmp.setTypeface(FontManager.getMundoSansBold());
				tmp.setTextColor(Color.parseColor("#ffffff"));
				tmp.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				sideIndexLayout.addView(tmp);
			}

			// This replaces any listener from an earlier build.
			sideIndexLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					touchX = event.getX();
					touchY = event.getY();
					LinearLayout sideidx = getSideIndexLayout();
					scrollListToLetter(sideidx);
					int sideIndexIndex = getIndexForY(touchY,sideidx);
					IndexLetterView sideIndexChild = getSideIndexChild(sideIndexIndex, sideidx);

					if(sideIndexChild != null) showLetterPopup(event,sideIndexChild.getText().toString());

					// The touch is always consumed, so the strip keeps getting move events.
					return true;
				}
			});
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	/*
	 * Show popup for letter that taps
	 */
	void showLetterPopup(final MotionEvent event, String letter){

		final FrameLayout popup = (FrameLayout)getActivity().findViewById(R.id.popup);
		// The popup shows only while pressing or moving; any other action hides it at once.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

			popup.setVisibility(View.VISIBLE);
			TextView selectedword = (TextView)popup.findViewById(R.id.selectedword);
			selectedword.setText(letter);

			//Hide the popup after a second unless the event is a press
			popup.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The captured event's action is read a second later. A popup opened by a
					// press stays until a later event hides it.
					if (event.getAction() != MotionEvent.ACTION_DOWN) popup.setVisibility(View.INVISIBLE);
				}
			}, 1000);

		} else {
			popup.setVisibility(View.INVISIBLE);
		}
	}
	//endregion

	//region EVENTS
	public void reload()
	{
		applyPopupTypeface();
		// Calls onStart directly, which rebuilds the list and restores the saved position as on a
		// normal start.
		onStart();

	}

	void applyPopupTypeface() {
		TextView selectedword = (TextView)getActivity().findViewById(R.id.selectedword);
		selectedword.setTypeface(FontManager.getMundoSansRegular());
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		//send screen view
		Analytics.logScreenView("Index Page");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.index_layout, null);
		// Touches on the fragment root are sent to the gesture detector created in onStart.
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){ 
		if(gestureDetector.onTouchEvent(event)) {
			Log.w("OnTouch", "returned True");
			return true;
		}
		else {
			Log.w("OnTouch", "returned false");
			return false;
		} 
	}

	class SideIndexScrollListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Subtracting the scroll distances follows the finger from the last direct touch on
			// the strip.
			touchX -= distanceX;
			touchY -= distanceY;

			// Positions above or left of the strip are skipped.
			if(touchX >= 0 && touchY >= 0)
			{
				LinearLayout sideidx = getSideIndexLayout();
				scrollListToLetter(sideidx);
				int sideIndexIndex = getIndexForY(touchY,sideidx);
				IndexLetterView sideIndexChild = getSideIndexChild(sideIndexIndex, sideidx);
				if(sideIndexChild != null) showLetterPopup(e2, sideIndexChild.getText().toString());
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/*
	* Handles taps on index rows
	*/
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		ResultListAdapter adapter = (ResultListAdapter) l.getAdapter();
		IndexItem selectedItem = (IndexItem) adapter.getItem(position);

		String headword = selectedItem.getHeadword();



		// The back row returns to the letter list.
		if(headword.equals("A-Z")) {
			//populate data
			IndexData index = buildIndex("");

			showIndex(index);
			// Cleared so that a later restore in onStart shows the letter list, not the headwords.
			indexKey = null;
			if(pendingListState != null) {

				listState = pendingListState;

				getListView().onRestoreInstanceState(listState);

				//clear pending index
				pendingListState = null;
			}
		}
		else {
			// An empty id means a letter row, which opens its headword list.
			if (selectedItem.getId().equalsIgnoreCase("")) {

				//remember the first level list state
				pendingListState = listState == null ? getListView().onSaveInstanceState() : listState;


				//populate data
				IndexData index = buildIndex(headword);

				showIndex(index);


				//backup indexKey
				indexKey = headword;
				//save the new list state
				listState = getListView().onSaveInstanceState();


			} else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
				Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_detail);

				if (f instanceof WordDetailFragment) {
					// If the detail view already shows this headword, the tap does nothing.
					if (((WordDetailFragment) f).headword.equals(headword))
						return;
					else
						DictionaryHelper.showDetailFragment(getActivity(), selectedItem.getHeadword(), selectedItem.getId(), "", "");
				} else
					DictionaryHelper.showDetailFragment(getActivity(), selectedItem.getHeadword(), selectedItem.getId(), "", "");

			} else {
				DictionaryHelper.showDetailFragment(getActivity(), selectedItem.getHeadword(), selectedItem.getId(), "", "");
			}

			//send analytics event for second level index
			Bundle args = new Bundle();
			args.putString("eventCategory", "index");
			args.putString("eventAction", "index_word_clicked");
			args.putString("eventLabel", "second_level_index_clicked");
			Analytics.logEvent(args);
		}
	}

	@Override
	public void onResume() {
		boolean isSearchOnClipboard = AppPreferences.INSTANCE.isSearchOnClipboard();
		// The search field is filled from the headword only when word saving is on and clipboard
		// search is off.
		if(AppPreferences.INSTANCE.isSaveSearchWord() && !isSearchOnClipboard)

			((SlideMenuSearchAndIndex1) getActivity()).fillSearchFromHeadword();


		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The font manager is set up here, before the typeface getters used by showIndex and
		// applyPopupTypeface.
		FontManager.getInstance(getActivity());
		//build gesture
		gestureDetector = new GestureDetector(getActivity(),
				new SideIndexScrollListener());

		//set the index
		IndexData index = buildIndex("");
		// Always starts from the letter list; the restore below may replace it.
		showIndex(index);

		//hide softkeyboard
		getListView().setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getListView().getWindowToken(), 0);
				return false;
			}});

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
				// Saved on every scroll-state change, so onStart can return to this position.
				listState = getListView().onSaveInstanceState();
			} 
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) { 
				//not needed
			} 
		}); 
		//restore the previous list and its position
		if (listState != null && getListView() != null) {

			if(indexKey != null)
				showIndex(buildIndex(indexKey));

			getListView().onRestoreInstanceState(listState);
		}


		//set typeface
		applyPopupTypeface();

	}
	//endregion

}
