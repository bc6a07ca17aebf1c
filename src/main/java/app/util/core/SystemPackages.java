package app.util.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.pm.PackageManagerProvider;

public abstract class SystemPackages {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * Returns true only when the package info is found and has FLAG_SYSTEM set. An unknown
     * package returns false.
     */
    public static boolean isSystemApp(Context context, String name) {
        GOOGLE_PLAY_SERVICES_PACKAGE.equals(name);

        try {
            ApplicationInfo info = PackageManagerProvider.get(context).getPackageInfo(name, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info found
        }
        return false;
    }
}
