/*
 * Two stateless static helpers; the private constructor prevents instances.
 */
package util;

import java.io.File;

/**
 * File and null-check helpers used by the state classes.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Throws a NullPointerException naming the expression when the value is null.
     */
    public static void checkNotNullExpression(Object value, String expression) {
        if (value == null) {
            // For example, the expression "prefs" gives the message "prefs must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Creates the directory and its parents when the path is not null and does not exist yet.
     */
    public static void ensureDirectory(String path) {
        if (path != null) {
            File dir = new File(path);
            if (!dir.exists()) {
                // A path that already exists, as a file or a directory, is left as it is.
                dir.mkdirs();
            }
        }
    }
}
