/*
 * Holds ids as static ints, each named after its own value written in hex.
 */
package app.res;

public abstract class Layouts {
  public static int layout7f06006b = 2131099755;

  public static int layout7f060075 = 2131099765;

  public static int layout7f060083 = 2131099779;

  public static int layout7f060084 = 2131099780;
}
