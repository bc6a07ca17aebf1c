package com.valnovia.android.ldoce5;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part for the tablet tests: Robolectric's own TabHost shadow keeps tab specs in a list and
 * adds no tab indicator views, so there would be no tabs to touch. This shadow implements nothing,
 * so the real TabHost runs and the tab bar holds the indicators a user taps.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for the tab specs, whose indicators the real TabHost builds. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
