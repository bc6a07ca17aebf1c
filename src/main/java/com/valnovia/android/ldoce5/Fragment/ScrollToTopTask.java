/*
 * Runnable built by HeadCellChoiceListener that calls the page's addDummyDivAndScrollToTop
 * function, passing the fragment's lastWordId as a single-quoted string.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.webkit.WebView;

class ScrollToTopTask implements Runnable
{
  final HeadCellChoiceListener parent;
  final WebView webView;

  ScrollToTopTask(HeadCellChoiceListener parent, WebView webView)
  {
    this.parent = parent;
    this.webView = webView;
  }

  public void run()
  {
    this.webView.loadUrl("javascript:addDummyDivAndScrollToTop('" + this.parent.parent.lastWordId + "')");
  }
}
