/*
 * Static wrappers over android.util.Log: log and debug go to Log.d, info to Log.i and warn to
 * Log.w.
 */
package com.ms.monetize.base.log;

import android.util.Log;

/**
 * The monetize logger, over android.util.Log. Messages with arguments are formatted with
 * String.format.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void warn(String tag, String fmt, Object... args) {
        Log.w(tag, format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        // With no arguments the text is logged as it is, so a literal % does not throw. With
        // arguments, a mismatched pattern throws from String.format, for example debug(tag, "%d",
        // "x").
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }
}
