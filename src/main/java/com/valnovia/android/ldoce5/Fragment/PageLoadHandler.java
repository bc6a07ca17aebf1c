/*
 * Takes the built detail HTML on its thread, saves the headword to history, fills placeholder
 * markers with fragment values, loads the result into the WebView and restores its scroll.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.valnovia.android.ldoce5.Util.DictionaryHelper;

class PageLoadHandler extends Handler {
    final WordDetailFragment fragment;
    final WebView webView;

    PageLoadHandler(WordDetailFragment wordDetailFragment, WebView webView) {
        this.fragment = wordDetailFragment;
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // History is saved and contentReceived is set even when there is no WebView.
            this.fragment.saveHistory(this.fragment.headWord, this.fragment.entryId);
            this.fragment.contentReceived = true;
            if (this.webView != null) {
                String html = String.valueOf(msg.obj);
                // Each marker check looks at the original message text, not at html after earlier
                // replacements.
                if (String.valueOf(msg.obj).contains("&lt;expandHWD/&gt;")) {
                    System.out.println("Replace the String");
                    String strHeadWord = this.fragment.headWord;
                    Log.d("hwd", String.valueOf(strHeadWord));
                    if (strHeadWord != null) {
                        html = html.replaceAll("&lt;expandHWD/&gt;", String.valueOf(strHeadWord) + " ");
                    }
                }
                // The homnum is filled in only on the first load that carries the marker;
                // homnumFilled then blocks it for later loads.
                if (String.valueOf(msg.obj).contains("replaceHomnum") && !this.fragment.homnumFilled) {
                    html = html.replace("replaceHomnum", this.fragment.homnum);
                    this.fragment.homnumFilled = true;
                }
                if (String.valueOf(msg.obj).contains("replaceSensenum")) {
                    html = html.replace("replaceSensenum", this.fragment.extraId);
                }
                if (String.valueOf(msg.obj).contains("replaceId")) {
                    html = html.replace("replaceId", "");
                }
                if (String.valueOf(msg.obj).contains("replaceImageDetails")) {
                    html = html.replace("replaceImageDetails", this.fragment.picturesJson);
                }
                // Marks the thesaurus as tapped and inserts the entry id only on tablets, and only
                // while additional info is pending.
                if (this.fragment.pendingAdditionalInfo && DictionaryHelper.isTablet(this.fragment.getActivity()) && String.valueOf(msg.obj).contains("ThesNotTapped")) {
                    html = html.replace("ThesNotTapped", "ThesTapped").replace("thesHeadwrdId", this.fragment.entryId);
                }
                this.webView.loadDataWithBaseURL("file:///android_asset/www/", html, "text/html", "UTF-8", null);
                this.webView.setScrollY(this.fragment.scrollY);
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the fill-in leaves the page not loaded and is
            // only logged.
            e.printStackTrace();
            Log.e("DetailPage", "Page didn't load fully and error is " + e.getMessage());
        }
    }
}
