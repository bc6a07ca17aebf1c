/*
 * Looks up a MessageDigest by algorithm name, trying twice, and returns null if neither attempt
 * yields one.
 */
package app.util.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class MessageDigests {

  public static MessageDigest getDigest(String name) {
    for (int i = 0; i < 2; i++) {
      try {
        MessageDigest digest = MessageDigest.getInstance(name);
        if (digest != null) {
          return digest;
        }
      } catch (NoSuchAlgorithmException ignored) {
        // try again
      }
    }

    return null;
  }
}
