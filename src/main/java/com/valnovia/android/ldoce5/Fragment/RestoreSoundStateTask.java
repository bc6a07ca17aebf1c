/*
 * Runnable that hands a saved JSON state object to the page's restoreSoundButtonState JavaScript
 * function by loading a javascript: URL in the given WebView.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.webkit.WebView;

import org.json.JSONObject;

class RestoreSoundStateTask implements Runnable
{
  final WordDetailFragment parent;
  final WebView webView;
  final JSONObject stateJson;

  RestoreSoundStateTask(WordDetailFragment parent, WebView webView, JSONObject stateJson)
  {
    this.parent = parent;
    this.webView = webView;
    this.stateJson = stateJson;
  }

  public void run()
  {
    // The JSON text is inlined as a JavaScript object literal argument.
    this.webView.loadUrl("javascript:restoreSoundButtonState(" + this.stateJson.toString() + ")");
  }
}
