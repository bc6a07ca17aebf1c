package app.resources;

/**
 * Public and non-final, so any code may reassign these at run time.
 */
public abstract class MenuIds {
    public static int res7F0C0001 = 0x7F0C0001;
    public static int res7F0C0004 = 0x7F0C0004;
    public static int res7F0C000E = 0x7F0C000E;
    public static int res7F0C0010 = 0x7F0C0010;
    public static int res7F0C0011 = 0x7F0C0011;
    public static int res7F0C0012 = 0x7F0C0012;
}
