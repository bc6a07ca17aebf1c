/*
 * Holds ids as static ints, each named by its value in hex; for example, attr7f030052 is
 * 0x7f030052, which is 2130903122.
 */
package app.res;

public abstract class Attrs {
  public static int attr7f030052 = 2130903122;

  /**
   * The value 2130903154 is also element 46 of Styleables.attrs01010057Len125, so the two numbers
   * match as written.
   */
  public static int attr7f030072 = 2130903154;

  public static int attr7f03007d = 2130903165;

  public static int attr7f03008c = 2130903180;

  public static int attr7f03009f = 2130903199;

  public static int attr7f0300aa = 2130903210;

  public static int attr7f0300ae = 2130903214;

  public static int attr7f0300b0 = 2130903216;

  public static int attr7f0300b4 = 2130903220;

  public static int attr7f0300f1 = 2130903281;

  public static int attr7f0300f2 = 2130903282;

  public static int attr7f030148 = 2130903368;

  public static int attr7f030182 = 2130903426;

  public static int attr7f03018b = 2130903435;

  public static int attr7f0301b3 = 2130903475;

  public static int attr7f03022f = 2130903599;

  public static int attr7f030246 = 2130903622;
}
