/*
 * Adds nothing to Switch. Its only constructor is the two-argument one that layout inflation
 * calls, so it can be declared in XML but not built from a Context alone.
 */
package com.valnovia.android.ldoce5.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings page.
 */
public class CustomSwitch extends Switch {

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
