/*
 * ArrayAdapter over the matched words that also serves as the list's click listener. Because only
 * a layout id is given, R.layout.result must be a TextView, which ArrayAdapter fills with each
 * word's toString.
 */
package com.valnovia.android.ldoce5;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

//Lists the matched words; a tap opens the word's entry
public class WordAdapter extends ArrayAdapter<Dictionary.Word> implements AdapterView.OnItemClickListener {
    private final Activity activity;

    public WordAdapter(List<Dictionary.Word> words, Activity activity) {
        super(activity, R.layout.result, words);
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PearsonUtil.launchMobiWord(activity, getItem(position));
    }
}
