/*
 * Stand-in for the ServerManagedPolicy of the Google Play licensing library, kept in the package
 * `licensing` that the app imports. The library is not served by Maven Central. This stand-in
 * keeps no state: the stand-in licence server (LicenseChecker) refuses every check.
 */
package licensing;

import android.content.Context;

public class ServerManagedPolicy {

    /** Reason code for "not licensed", the value the library's Policy.NOT_LICENSED has. */
    public static final int NOT_LICENSED = 0x0231;

    /**
     * Both arguments are ignored; the library reads its saved response through them.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
