package app.resources;

/**
 * Not final, so other classes read this at run time instead of inlining it.
 */
public abstract class ArrayIds {
    public static int res7F040006 = 0x7F040006;
}
