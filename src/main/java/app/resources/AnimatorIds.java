package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Each field name repeats its hex value, so keep the two equal.
 */
public abstract class AnimatorIds {
    public static int res7F0500D4 = 0x7F0500D4;

    // Symbolic names read by the code, aliased to the generated R.
    public static int emptyTextColor = R.color.empty_text;
}
