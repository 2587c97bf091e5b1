/*
 * A process-wide holder of one Context, volatile so that a value set on one thread is seen by the
 * others.
 */
package com.ms.monetize.base.runtime;

import android.content.Context;

/**
 * Holds the application context; MsAdsSdk.start sets it.
 */
public final class AppContext {
    private static volatile Context context;

    private AppContext() {
    }

    public static void set(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Falls back to the given context when it has no application context.
        context = app != null ? app : ctx;
    }

    public static Context get() {
        return context;
    }
}
