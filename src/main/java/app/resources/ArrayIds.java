package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Not final, so other classes read this at run time instead of inlining it.
 */
public abstract class ArrayIds {
    public static int res7F040006 = 0x7F040006;

    // Symbolic names read by the code, aliased to the generated R.
    public static int isTablet = R.bool.is_tablet;
}
