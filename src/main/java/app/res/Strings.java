/*
 * Holds ids as static ints named after their values in hex; for example, 0x7f10022c is 2131755564.
 */
package app.res;

public abstract class Strings {
  public static int string7f10022c = 2131755564;

  public static int string7f10023e = 2131755582;

  public static int string7f100244 = 2131755588;

  public static int string7f100256 = 2131755606;

  /**
   * This field sits after 7f100256 although its hex is lower; declaration order has no effect on
   * any value.
   */
  public static int string7f100252 = 2131755602;

  public static int string7f100257 = 2131755607;

  public static int string7f100258 = 2131755608;

  public static int string7f10025b = 2131755611;

  public static int string7f100279 = 2131755641;
}
