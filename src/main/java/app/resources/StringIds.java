package app.resources;

/**
 * Fields are public static and not final. Other classes read the live value at run time, and a
 * write from anywhere changes it for every reader. Values share the 0x7F0F prefix, appear once
 * each, and ascend with line order. The hex digits in each name equal the value, so res7F0F001C
 * holds 0x7F0F001C, and a changed value needs a matching rename.
 */
public abstract class StringIds {

    public static int res7F0F001C = 0x7F0F001C;
    public static int res7F0F001D = 0x7F0F001D;
    public static int res7F0F001F = 0x7F0F001F;
    public static int res7F0F0020 = 0x7F0F0020;
    public static int res7F0F0022 = 0x7F0F0022;
    public static int res7F0F0024 = 0x7F0F0024;
    public static int res7F0F002C = 0x7F0F002C;
    public static int res7F0F002E = 0x7F0F002E;
    public static int res7F0F0030 = 0x7F0F0030;
    public static int res7F0F0031 = 0x7F0F0031;
    public static int res7F0F0033 = 0x7F0F0033;
    public static int res7F0F003A = 0x7F0F003A;
    public static int res7F0F003C = 0x7F0F003C;
    public static int res7F0F003E = 0x7F0F003E;
    public static int res7F0F0051 = 0x7F0F0051;
    public static int res7F0F0052 = 0x7F0F0052;
    public static int res7F0F0055 = 0x7F0F0055;
    public static int res7F0F0056 = 0x7F0F0056;
    public static int res7F0F0058 = 0x7F0F0058;
    public static int res7F0F005F = 0x7F0F005F;
    public static int res7F0F0064 = 0x7F0F0064;
    public static int res7F0F0066 = 0x7F0F0066;
    public static int res7F0F0068 = 0x7F0F0068;
    public static int res7F0F006D = 0x7F0F006D;
    public static int res7F0F0072 = 0x7F0F0072;
    public static int res7F0F0073 = 0x7F0F0073;
    public static int res7F0F0075 = 0x7F0F0075;
    public static int res7F0F007E = 0x7F0F007E;
    public static int res7F0F007F = 0x7F0F007F;
    public static int res7F0F0084 = 0x7F0F0084;
    public static int res7F0F0088 = 0x7F0F0088;
    public static int res7F0F0089 = 0x7F0F0089;
    public static int res7F0F008C = 0x7F0F008C;
    public static int res7F0F008D = 0x7F0F008D;
    public static int res7F0F008E = 0x7F0F008E;
    public static int res7F0F0091 = 0x7F0F0091;
    public static int res7F0F0092 = 0x7F0F0092;
    public static int res7F0F0096 = 0x7F0F0096;
    public static int res7F0F0098 = 0x7F0F0098;
    public static int res7F0F009B = 0x7F0F009B;
    public static int res7F0F009D = 0x7F0F009D;
    public static int res7F0F00A8 = 0x7F0F00A8;
    public static int res7F0F00A9 = 0x7F0F00A9;
    public static int res7F0F00AA = 0x7F0F00AA;
    public static int res7F0F00AB = 0x7F0F00AB;
    public static int res7F0F00AE = 0x7F0F00AE;
    public static int res7F0F00B0 = 0x7F0F00B0;
    public static int res7F0F00B4 = 0x7F0F00B4;
    public static int res7F0F00B5 = 0x7F0F00B5;
    public static int res7F0F00B6 = 0x7F0F00B6;
    public static int res7F0F00BC = 0x7F0F00BC;
    public static int res7F0F00BD = 0x7F0F00BD;
    public static int res7F0F00BF = 0x7F0F00BF;
    public static int res7F0F00C0 = 0x7F0F00C0;
    public static int res7F0F00C9 = 0x7F0F00C9;
    public static int res7F0F00CC = 0x7F0F00CC;
    public static int res7F0F00CF = 0x7F0F00CF;
    public static int res7F0F00D0 = 0x7F0F00D0;
    public static int res7F0F00D2 = 0x7F0F00D2;
    public static int res7F0F00D5 = 0x7F0F00D5;
    public static int res7F0F00D6 = 0x7F0F00D6;
    public static int res7F0F00DC = 0x7F0F00DC;
    public static int res7F0F00DD = 0x7F0F00DD;
    public static int res7F0F00DE = 0x7F0F00DE;
    public static int res7F0F00E1 = 0x7F0F00E1;
    public static int res7F0F00E7 = 0x7F0F00E7;
    public static int res7F0F00E9 = 0x7F0F00E9;
    public static int res7F0F00EA = 0x7F0F00EA;
    public static int res7F0F00F1 = 0x7F0F00F1;
    public static int res7F0F00F3 = 0x7F0F00F3;
    public static int res7F0F00F7 = 0x7F0F00F7;
    /**
     * 0x7F0F010B through 0x7F0F0111 form an unbroken run of seven values.
     */
    public static int res7F0F010B = 0x7F0F010B;
    public static int res7F0F010C = 0x7F0F010C;
    public static int res7F0F010D = 0x7F0F010D;
    public static int res7F0F010E = 0x7F0F010E;
    public static int res7F0F010F = 0x7F0F010F;
    public static int res7F0F0110 = 0x7F0F0110;
    public static int res7F0F0111 = 0x7F0F0111;
    public static int res7F0F0113 = 0x7F0F0113;
    public static int res7F0F0114 = 0x7F0F0114;
    /**
     * 0x7F0F0116 through 0x7F0F011B run unbroken, six values.
     */
    public static int res7F0F0116 = 0x7F0F0116;
    public static int res7F0F0117 = 0x7F0F0117;
    public static int res7F0F0118 = 0x7F0F0118;
    public static int res7F0F0119 = 0x7F0F0119;
    public static int res7F0F011A = 0x7F0F011A;
    public static int res7F0F011B = 0x7F0F011B;
    public static int res7F0F011D = 0x7F0F011D;
    public static int res7F0F0120 = 0x7F0F0120;
    public static int res7F0F0121 = 0x7F0F0121;
    public static int res7F0F0123 = 0x7F0F0123;
    public static int res7F0F0124 = 0x7F0F0124;
}
