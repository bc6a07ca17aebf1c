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

  HeadCellChoiceListener(WordDetailFragment paramWordDetailFragment, List paramList)
  {
    this.parent = paramWordDetailFragment;
    this.items = paramList;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // paramInt is the chosen index and must be in range of items.
    AudioItem localPlainRowItem = (AudioItem)this.items.get(paramInt);
    this.parent.showAdditionalInfoFragment(this.parent.lastWordId, this.parent.entryIndex, localPlainRowItem.id);
    // The WebView may be absent from the current layout, so the scroll step is skipped when null.
    WebView localWebView = (WebView)this.parent.getActivity().findViewById(R.id.wv_headCell);
    if (localWebView != null)
      localWebView.post(new ScrollToTopTask(this, localWebView));
  }
}
