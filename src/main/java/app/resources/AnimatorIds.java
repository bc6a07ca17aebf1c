package app.resources;

/**
 * Each field name repeats its hex value, so keep the two equal.
 */
public abstract class AnimatorIds {
    public static int res7F0500D4 = 0x7F0500D4;
}
