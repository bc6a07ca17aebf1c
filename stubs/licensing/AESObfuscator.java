/*
 * Stand-in for the AESObfuscator of the Google Play licensing library, kept in the package
 * `licensing` that the app imports. The library is not served by Maven Central. This stand-in
 * obfuscates nothing: the stand-in licence server refuses every check, so nothing is ever stored.
 */
package licensing;

public class AESObfuscator {

    /**
     * The arguments are ignored; the library derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
