/*
 * Truncates milliseconds to seconds, e.g. 1999 to 1, keeping -1.
 */
package app.util.core;

public abstract class TimeUnits {

    public static int toSeconds(int millis) {
        return (millis == -1 ? -1 : millis / 1000);
    }
}
