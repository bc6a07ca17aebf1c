/*
 * When run, evaluates removeDummyDiv() in the page loaded in webView through a javascript: URL, so
 * the call only works if that page defines the function.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.webkit.WebView;

/**
 * Drops the spacer the page added below the entry while the additional-info panel was open.
 */
class ResetScrollRunnable implements Runnable
{
  final WordDetailFragment parent;
  final WebView webView;

  ResetScrollRunnable(WordDetailFragment parent, WebView webView)
  {
    this.parent = parent;
    this.webView = webView;
  }

  public void run()
  {
    this.webView.loadUrl("javascript:removeDummyDiv();");
  }
}
