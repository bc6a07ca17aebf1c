/*
 * Holds one id whose value, 2131165334, is 0x7f070096, the suffix of its name.
 */
package app.res;

public abstract class Ids {
  public static int id7f070096 = 2131165334;
}
