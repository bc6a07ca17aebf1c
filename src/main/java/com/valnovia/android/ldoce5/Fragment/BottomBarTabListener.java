/*
 * Relays TabHost tab changes from the bottom bar to the fragment's tabChangeListener, passing the
 * tab id unchanged.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.widget.TabHost;

class BottomBarTabListener implements TabHost.OnTabChangeListener {
    final BottomBarsFragment fragment;

    BottomBarTabListener(BottomBarsFragment bottomBarsFragment) {
        super();
        fragment = bottomBarsFragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        fragment.tabChangeListener.onTabChanged(tabId);
    }
}
