/*
 * Static shortcuts to the resources and current configuration of the context that AppContext
 * holds.
 */
package com.ms.monetize.base.app;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.ms.monetize.base.runtime.AppContext;

/**
 * The resources and configuration of the held context.
 */
public final class AppEnv {

    private AppEnv() {
    }

    /**
     * Throws NullPointerException until AppContext.set has run, because get returns null before
     * then.
     */
    public static Resources getResources() {
        return AppContext.get().getResources();
    }

    public static Configuration getConfiguration() {
        return getResources().getConfiguration();
    }
}
