package com.sysator.utils.logging;

import android.util.Log;

/**
 * A class's logger over android.util.Log. Messages with arguments are String.format patterns.
 */
public class ApiClient {

    private final String tag;
    private final boolean enabled;

    ApiClient(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void debug(String message, Object... args) {
        if (enabled) {
            Log.d(tag, format(message, args));
        }
    }

    /**
     * For messages too frequent to log even in debug builds, such as one per drawn frame.
     */
    public void trace(String message, Object... args) {
        if (enabled && Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, format(message, args));
        }
    }

    public void warn(Throwable error, String message, Object... args) {
        Log.w(tag, format(message, args), error);
    }

    public void error(Throwable error, String message, Object... args) {
        Log.e(tag, format(message, args), error);
    }

    /**
     * For faults that should never happen and deserve attention.
     */
    public void report(Throwable error) {
        Log.e(tag, "Reported error", error);
    }

    /**
     * The same, for an error that ended the app's work or one it got over.
     */
    public void report(Throwable error, boolean fatal) {
        Log.e(tag, fatal ? "Reported fatal error" : "Reported error", error);
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
