/*
 * Holds one id whose value, 2131427386, is the hex suffix 0x7f0b003a of its name.
 */
package app.res;

public abstract class Animators {
  public static int animator7f0b003a = 2131427386;
}
