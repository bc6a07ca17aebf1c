/*
 * Holds one raw resource integer in a mutable static field.
 */
package app.resources;

public abstract class BoolIds {
    public static int res7F060109 = 0x7F060109;
}
