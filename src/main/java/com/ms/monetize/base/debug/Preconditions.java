package com.ms.monetize.base.debug;

import android.util.Log;

/**
 * Checks that log a failure and never throw, so the caller goes on (e.g. returns null).
 */
public final class Preconditions {
    private static final String TAG = "Preconditions";

    private Preconditions() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            Log.w(TAG, "check failed", new Throwable());
        }
    }
}
