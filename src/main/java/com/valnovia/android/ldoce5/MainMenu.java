/*
 * Builds the home screen: a grid of six labelled icons. The position of a tapped tile is passed
 * straight to PearsonUtil.onOptionsItemSelected as a menu id, so the grid and the options menu
 * open the same screens. HomePageGrid supplies the tiles and reuses recycled views through a
 * ViewHolder kept in each view's tag. HomePageClickListener turns a tap into navigation.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class MainMenu extends Activity {
    @Override
    public boolean onSearchRequested() {
        return PearsonUtil.startSearch(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WordActivity.clear() runs on every creation of this screen, as it also does in the
        // search and splash screens.
        WordActivity.clear();

        setContentView(R.layout.menu);

        GridView gridview = (GridView) findViewById(R.id.menu_grid_view);
        gridview.setAdapter(new HomePageGrid(getBaseContext()));
        gridview.setOnItemClickListener(new HomePageClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    // Passing SEARCH leaves every title unchanged, because onCreateOptionsMenu retitles items only
    // for BOOKMARK or HISTORY.
    return PearsonUtil.onCreateOptionsMenu(menu,this,PearsonUtil.SEARCH);
    }

    //Handle the Button presses
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return  PearsonUtil.onOptionsItemSelected(item, this);
    }

    class HomePageGrid extends BaseAdapter
    {
        /**
         * Labels by position. They must stay in the order of the PearsonUtil ids SEARCH (0) to
         * INDEX (5), because a tile's position becomes its id on a tap. They must also match
         * thumbIds in length and order.
         */
        CharSequence[] items = {getText(R.string.menu_search), getText(R.string.bookmarks), getText(R.string.help), getText(R.string.about),getText(R.string.history),getText(R.string.index)};
        private LayoutInflater inflater;
        private Integer[] thumbIds = {
                android.R.drawable.ic_menu_search, android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_help,
                android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_recent_history,android.R.drawable.ic_menu_sort_alphabetically,
        };
        public HomePageGrid(Context c)
        {
           inflater = LayoutInflater.from(c);
        }

        public int getCount() {
            // The tile count comes from thumbIds, so items needs at least as many entries or
            // getView would index past its end.
            return thumbIds.length;
        }

        public Object getItem(int position) {
            // Position doubles as item and id; the click listener relies on getItemId returning
            // the position.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            View view = convertView;

            // A view is inflated only when there is none to recycle. Its holder is stored as the
            // tag, so later reuse skips the findViewById lookups.
            if (view == null)
            {
                view = inflater.inflate(R.layout.grid_item, null);

                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.icon_text);
                holder.icon = (ImageView) view.findViewById(R.id.icon_image);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(items[position]);
            holder.icon.setImageResource(thumbIds[position]);

            return view;

        }

        class ViewHolder {
            TextView text;
            ImageView icon;
        }
    }

    private class HomePageClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long idIn) {
            // Example: the fourth tile has position 3, which equals ABOUT, so it opens AboutPage.
            int id = (int) idIn; //id=position
            PearsonUtil.onOptionsItemSelected(id, MainMenu.this);
        }
    }
}
