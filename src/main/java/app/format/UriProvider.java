/*
 * Declares a single method through which an implementation supplies a Uri.
 */
package app.format;

import android.net.Uri;

public interface UriProvider {
    Uri uri();
}
