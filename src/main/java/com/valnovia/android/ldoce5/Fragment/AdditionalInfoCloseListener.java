/*
 * Click listener for the tablet close button of an additional-info panel; it asks the panel's host
 * detail fragment to close it.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.view.View;

class AdditionalInfoCloseListener implements View.OnClickListener {
    final AdditionalInfoFragment fragment;

    AdditionalInfoCloseListener(AdditionalInfoFragment infoFragment) {
        super();
        fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.closeAdditionalInfo();
    }
}
