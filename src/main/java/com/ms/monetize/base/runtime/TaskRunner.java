/*
 * Hands Runnables to the main thread through one Handler bound to the main Looper, to run soon,
 * after a delay, or be withdrawn first.
 */
package com.ms.monetize.base.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class TaskRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        HANDLER.postDelayed(task, delayMs);
    }

    /**
     * Matches by instance, so pass the very Runnable that was posted; every pending post of it is
     * removed.
     */
    public static void cancel(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
