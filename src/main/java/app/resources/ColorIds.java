/*
 * Holds a single constant that equals the generated empty_text colour id.
 */
package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Symbolic colours, aliased to the generated R.
 */
public abstract class ColorIds {
    public static final int emptyText = R.color.empty_text;
}
