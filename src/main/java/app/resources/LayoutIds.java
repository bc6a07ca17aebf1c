package app.resources;

/**
 * All values share the 0x7F0B prefix and rise with line order. Because the fields are not final,
 * they are not compile-time constants and cannot label a switch case.
 */
public abstract class LayoutIds {
    public static int res7F0B001C = 0x7F0B001C;
    public static int res7F0B001D = 0x7F0B001D;
    public static int res7F0B001E = 0x7F0B001E;
    public static int res7F0B0020 = 0x7F0B0020;
    public static int res7F0B0021 = 0x7F0B0021;
    public static int res7F0B0022 = 0x7F0B0022;
    public static int res7F0B0023 = 0x7F0B0023;
    public static int res7F0B0024 = 0x7F0B0024;
    public static int res7F0B0025 = 0x7F0B0025;
    public static int res7F0B0026 = 0x7F0B0026;
    public static int res7F0B0027 = 0x7F0B0027;
    public static int res7F0B0028 = 0x7F0B0028;
    public static int res7F0B0029 = 0x7F0B0029;
    public static int res7F0B002A = 0x7F0B002A;
    public static int res7F0B002B = 0x7F0B002B;
    public static int res7F0B002C = 0x7F0B002C;
    public static int res7F0B003D = 0x7F0B003D;
    public static int res7F0B003E = 0x7F0B003E;
    public static int res7F0B003F = 0x7F0B003F;
    public static int res7F0B0040 = 0x7F0B0040;
    public static int res7F0B0041 = 0x7F0B0041;
    public static int res7F0B0042 = 0x7F0B0042;
    public static int res7F0B0043 = 0x7F0B0043;
    public static int res7F0B0044 = 0x7F0B0044;
    public static int res7F0B0065 = 0x7F0B0065;
    public static int res7F0B0067 = 0x7F0B0067;
    public static int res7F0B0069 = 0x7F0B0069;
    public static int res7F0B006A = 0x7F0B006A;
    public static int res7F0B006E = 0x7F0B006E;
    public static int res7F0B006F = 0x7F0B006F;
    public static int res7F0B0070 = 0x7F0B0070;
    /**
     * 0x7F0B0079 through 0x7F0B0080 run unbroken, eight values in all.
     */
    public static int res7F0B0079 = 0x7F0B0079;
    public static int res7F0B007A = 0x7F0B007A;
    public static int res7F0B007B = 0x7F0B007B;
    public static int res7F0B007C = 0x7F0B007C;
    public static int res7F0B007D = 0x7F0B007D;
    public static int res7F0B007E = 0x7F0B007E;
    public static int res7F0B007F = 0x7F0B007F;
    public static int res7F0B0080 = 0x7F0B0080;
}
