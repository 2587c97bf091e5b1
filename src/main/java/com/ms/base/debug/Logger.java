/*
 * Sends each message to the matching android.util.Log level under the given tag. String.format
 * runs only when args are given, so debug(tag, "100%") with no args logs 100% unchanged.
 */
package com.ms.base.debug;

import android.util.Log;

/**
 * Log output over android.util.Log. With args, the message is a String.format pattern.
 */
public class Logger {

    public static void debug(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void warn(String tag, String fmt, Object... args) {
        Log.w(tag, format(fmt, args));
    }

    /**
     * This overload logs the Throwable's stack trace and treats msg as plain text.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        return args.length == 0 ? fmt : String.format(fmt, args);
    }
}
