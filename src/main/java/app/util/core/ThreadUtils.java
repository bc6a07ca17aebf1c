/*
 * Tells whether the caller runs on the main Looper's thread.
 */
package app.util.core;

import android.os.Looper;

public abstract class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
