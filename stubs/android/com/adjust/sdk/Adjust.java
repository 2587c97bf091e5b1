// Stand-in for Adjust: no attribution service; keeps the config it was given and counts resumes and pauses.
package com.adjust.sdk;

import java.util.concurrent.atomic.AtomicInteger;

public final class Adjust {

    private static volatile AdjustConfig config;
    private static final AtomicInteger resumes = new AtomicInteger();
    private static final AtomicInteger pauses = new AtomicInteger();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumes.incrementAndGet();
    }

    public static void onPause() {
        pauses.incrementAndGet();
    }

    /** Test hook: the config of the last onCreate. */
    public static AdjustConfig getConfig() {
        return config;
    }

    /** Test hook: onResume calls so far in this process. */
    public static int getResumeCount() {
        return resumes.get();
    }

    /** Test hook: onPause calls so far in this process. */
    public static int getPauseCount() {
        return pauses.get();
    }
}
