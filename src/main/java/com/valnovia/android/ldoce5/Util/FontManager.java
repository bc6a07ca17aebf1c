/*
 * Loads the app's bundled typefaces from the assets folder once and hands them out through static
 * getters. The first getInstance call creates the singleton and fills every static Typeface field.
 * Until that call has run, the getters return null, so an activity must call getInstance before
 * any getter is used.
 */
package com.valnovia.android.ldoce5.Util;

import android.app.Activity;
import android.graphics.Typeface;

public class FontManager {
    private static FontManager instance;

    private static Typeface longmanTypeface, mundoSansRegular, mundoSansBold, mundoSansMedium, mundoSansBoldItalic, mundoSansItalic,
            mundoSansLightItalic, mundoSansLight, charisRegular, charisItalic,
            mundoSansMediumItalic;

    private FontManager() {}

    /**
     * Only the first call uses the activity, for its AssetManager; later calls ignore the argument
     * and return the same instance. If createFromAsset throws, instance is already set, so later
     * calls return it without retrying the loads.
     */
    public static FontManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FontManager();
            mundoSansRegular = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro.otf");
            mundoSansBold = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-Bold.otf");
            mundoSansBoldItalic = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-BoldItalic.otf");
            mundoSansItalic = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-Italic.otf");
            mundoSansLight = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-Light.otf");
            mundoSansLightItalic = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-LightItalic.otf");
            mundoSansMedium = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-Medium.otf");
            mundoSansMediumItalic = Typeface.createFromAsset(activity.getAssets(), "MundoSansPro-MediumItalic.otf");
            charisItalic = Typeface.createFromAsset(activity.getAssets(), "CharisSILI.ttf");
            charisRegular = Typeface.createFromAsset(activity.getAssets(), "CharisSILR.ttf");
            longmanTypeface = Typeface.createFromAsset(activity.getAssets(), "longman.ttf");
        }
        return instance;
    }

    public static Typeface getLongmanTypeface() { return longmanTypeface; }
    public static Typeface getMundoSansRegular() { return mundoSansRegular; }
    public static Typeface getMundoSansBold() { return mundoSansBold; }
    public static Typeface getMundoSansMedium() { return mundoSansMedium; }
}
