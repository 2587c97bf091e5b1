/*
 * Static helpers for posting work to the Android main thread, immediately or after a delay, and
 * for running tasks on a fixed background pool.
 */
package com.ms.sdk.pay.signing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Threads {
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread in
     * posting order.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService ioExecutor = Executors.newFixedThreadPool(2);
    private static ExecutorService workerExecutor = Executors.newFixedThreadPool(4);
    private static ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2);

    public static void runOnMainThread(final Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs on a pool of 4 threads, so at most 4 such tasks run at once while the rest wait in the
     * queue.
     */
    public static void runInBackground(final Runnable runnable) {
        workerExecutor.execute(runnable);
    }

    /**
     * The delay is in milliseconds, measured from the time of the call.
     */
    public static void postToMainDelayed(final Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
