/*
 * Holds one id whose value, 2131689631, is 0x7f0f009f, the suffix of its name.
 */
package app.res;

public abstract class Raws {
  public static int raw7f0f009f = 2131689631;
}
