package com.valnovia.android.ldoce5.Fragment;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.valnovia.android.ldoce5.R;

import app.model.AudioItem;

import java.util.List;

/**
 * Handles a pick from a list of AudioItem entries and reloads the entry.
 */
class HeadCellChoiceListener
  implements DialogInterface.OnClickListener
{
  final WordDetailFragment parent;
  final List items;

  HeadCellChoiceListener(WordDetailFragment parent, List items)
  {
    this.parent = parent;
    this.items = items;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // which is the chosen index and must be in range of items.
    AudioItem item = (AudioItem)this.items.get(which);
    this.parent.showAdditionalInfoFragment(this.parent.lastWordId, this.parent.entryIndex, item.id);
    // The WebView may be absent from the current layout, so the scroll step is skipped when null.
    WebView webView = (WebView)this.parent.getActivity().findViewById(R.id.wv_headCell);
    if (webView != null)
      webView.post(new ScrollToTopTask(this, webView));
  }
}
