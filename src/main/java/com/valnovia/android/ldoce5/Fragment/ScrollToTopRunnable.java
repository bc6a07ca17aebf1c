/*
 * Calls the page's addDummyDivAndScrollToTop JavaScript function with the fragment's entryId,
 * which is read when run() executes rather than when the runnable is built.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.webkit.WebView;

class ScrollToTopRunnable implements Runnable {
    final WordDetailFragment fragment;
    final WebView webView;

    ScrollToTopRunnable(WordDetailFragment wordDetailFragment, WebView webView) {
        this.fragment = wordDetailFragment;
        this.webView = webView;
    }

    @Override
    public void run() {
        this.webView.loadUrl("javascript:addDummyDivAndScrollToTop('" + this.fragment.entryId + "')");
    }
}
