package com.ms.base.component;

import android.content.Context;

/**
 * Holds the application context for the base classes and the SDK modules.
 */
public class ContextHolder {

    private static volatile Context context;

    /**
     * Keeps the application context of the given context.
     */
    public static void set(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Null until set has been called.
     */
    public static Context get() {
        return context;
    }
}
