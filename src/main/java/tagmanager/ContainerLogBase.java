/*
 * Base class that gives subclasses leveled logging and shortcut accessors to services held by a
 * shared host object. Every verbose, debug, info, warn and error overload funnels into one private
 * log method. That method formats the message with up to three arguments and writes it to the
 * Android log under the tag from Flags.logTag, if that tag is loggable at the level. When the host
 * supplies a log handler, warnings and errors also go to that handler.
 */
package tagmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import common.Preconditions;
import app.util.core.SessionListener;
import format.EventBus;
import app.format.TrackerConfig;

public abstract class ContainerLogBase {
    private final ExampleItem host;

    protected ContainerLogBase(ExampleItem exampleItem) {
        Preconditions.checkNotNull(exampleItem);
        this.host = exampleItem;
    }

    /**
     * Reports whether verbose output is enabled for the configured tag.
     */
    public static boolean isLoggable() {
        // VERBOSE is the lowest level, so a true result means every level is loggable for the tag.
        return Log.isLoggable((String) Flags.logTag.get(), Log.VERBOSE);
    }

    private final void log(int level, String message, Object arg1, Object arg2, Object arg3) {
        // With no handler, control skips to the plain Android-log path at the end of the method.
        Logger logHandler = this.host != null ? this.host.getLogHandler() : null;
        if (logHandler != null) {
            String tag = (String) Flags.logTag.get();
            if (Log.isLoggable(tag, level)) {
                // Formatting happens only after the level check, so suppressed messages cost no
                // string building.
                Log.println(level, tag, formatMessage(message, arg1, arg2, arg3));
            }
            // Warnings and errors are also handed to the log handler
            if (level >= Log.WARN) {
                // The handler gets the raw message and arguments, and this forwarding does not
                // depend on the Android-log check above, so a warning reaches the handler even
                // when the tag suppresses it.
                logHandler.log(level, message, arg1, arg2, arg3);
                return;
            }
            return;
        }
        String tag = (String) Flags.logTag.get();
        if (Log.isLoggable(tag, level)) {
            Log.println(level, tag, formatMessage(message, arg1, arg2, arg3));
        }
    }

    /**
     * Turns an argument into its log text; null becomes the empty string, which formatMessage
     * treats as absent and skips together with its separator.
     */
    private static String toLogString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            return obj == Boolean.TRUE ? "true" : "false";
        }
        if (obj instanceof Throwable) {
            return ((Throwable) obj).toString();
        }
        return obj.toString();
    }

    /**
     * Joins the message and the non-empty arguments, with ': ' after the message and ', ' between
     * arguments. Example: message "Sent", arg1 null, arg2 5, arg3 "x" gives "Sent: 5, x", because
     * the skipped arg1 leaves ': ' pending for arg2. An empty message with only arg3 "x" gives
     * just "x".
     */
    protected static String formatMessage(String message, Object arg1, Object arg2, Object arg3) {
        String separator;
        String lastSeparator;
        String logString = toLogString(arg1);
        String logString2 = toLogString(arg2);
        String logString3 = toLogString(arg3);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
            separator = ": ";
        } else {
            separator = "";
        }
        if (!TextUtils.isEmpty(logString)) {
            sb.append(separator);
            sb.append(logString);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(logString2)) {
            sb.append(separator);
            sb.append(logString2);
            lastSeparator = ", ";
        } else {
            // When arg2 is absent, arg3 takes whatever separator is pending: ': ' after a bare
            // message, ', ' after arg1, or nothing if both are empty.
            lastSeparator = separator;
        }
        if (!TextUtils.isEmpty(logString3)) {
            sb.append(lastSeparator);
            sb.append(logString3);
        }
        return sb.toString();
    }

    /**
     * The public overloads differ only in level and argument count; arguments left out are passed
     * as null and drop out of the formatted text.
     */
    public final void verbose(String message) {
        log(Log.VERBOSE, message, null, null, null);
    }

    public final void verbose(String message, Object arg1) {
        log(Log.VERBOSE, message, arg1, null, null);
    }

    public final void verbose(String message, Object arg1, Object arg2) {
        log(Log.VERBOSE, message, arg1, arg2, null);
    }

    public final void debug(String message) {
        log(Log.DEBUG, message, null, null, null);
    }

    public final void debug(String message, Object arg1) {
        log(Log.DEBUG, message, arg1, null, null);
    }

    public final void debug(String message, Object arg1, Object arg2) {
        log(Log.DEBUG, message, arg1, arg2, null);
    }

    public final void debug(String message, Object arg1, Object arg2, Object arg3) {
        log(Log.DEBUG, message, arg1, arg2, arg3);
    }

    public final void info(String message) {
        log(Log.INFO, message, null, null, null);
    }

    public final void info(String message, Object arg1) {
        log(Log.INFO, message, arg1, null, null);
    }

    public final void warn(String message) {
        log(Log.WARN, message, null, null, null);
    }

    public final void warn(String message, Object arg1) {
        log(Log.WARN, message, arg1, null, null);
    }

    public final void warn(String message, Object arg1, Object arg2) {
        log(Log.WARN, message, arg1, arg2, null);
    }

    public final void warn(String message, Object arg1, Object arg2, Object arg3) {
        log(Log.WARN, message, arg1, arg2, arg3);
    }

    public final void error(String message) {
        log(Log.ERROR, message, null, null, null);
    }

    public final void error(String message, Object arg1) {
        log(Log.ERROR, message, arg1, null, null);
    }

    public final void error(String message, Object arg1, Object arg2) {
        log(Log.ERROR, message, arg1, arg2, null);
    }

    /**
     * The accessors below ask the host on every call rather than caching, so each returns whatever
     * the host holds at that moment.
     */
    public final ExampleItem getHost() {
        return this.host;
    }

    protected final Context getContext() {
        return this.host.getContext();
    }

    protected final SessionListener getSettings() {
        return this.host.getSessionListener();
    }

    public final Logger getLogger() {
        return this.host.getLogger();
    }

    protected final DataLayer getDataLayer() {
        return this.host.getDataLayer();
    }

    protected final TrackerConfig getNetwork() {
        return this.host.getTrackerConfig();
    }

    public final EventBus getEventBus() {
        return this.host.getEventBus();
    }

    public final Analytics getServices() {
        return this.host.getAnalytics();
    }

    protected final Storage getStorage() {
        return this.host.getStorage();
    }

    protected final DeviceInfo getDeviceInfo() {
        return this.host.getDeviceInfo();
    }

    protected final Experiments getExperiments() {
        return this.host.getExperiments();
    }

    protected final Stats getStats() {
        return this.host.getStats();
    }

    public final Metrics getMetrics() {
        return this.host.getMetrics();
    }

    public final Transport getTransport() {
        return this.host.getTransport();
    }

    public final Scheduler getScheduler() {
        return this.host.getScheduler();
    }
}
