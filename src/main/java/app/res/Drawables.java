/*
 * Holds ids named by their hex values; the first two, 2131230857 and 2131230858, differ by one.
 */
package app.res;

public abstract class Drawables {
  public static int drawable7f080089 = 2131230857;

  public static int drawable7f08008a = 2131230858;

  public static int drawable7f08013d = 2131231037;

  public static int drawable7f08013e = 2131231038;
}
