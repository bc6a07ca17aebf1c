/*
 * Holds one raw resource id as a mutable static int.
 */
package app.resources;

public abstract class StringArrayIds {

    public static int res7F0E0000 = 0x7F0E0000;

}
