/*
 * Static helpers that post work to the main thread or to a fixed pool of background threads.
 */
package com.ms.sdk.account.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    /**
     * Because the handler is bound to the main looper, posted runnables run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService ioPool = Executors.newFixedThreadPool(2);
    /**
     * runInBackground uses this pool, so at most 4 such tasks run at once and the rest wait in its
     * queue.
     */
    private static ExecutorService networkPool = Executors.newFixedThreadPool(4);
    private static ExecutorService taskPool = Executors.newFixedThreadPool(2);

    public static void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public static void runInBackground(Runnable runnable) {
        networkPool.execute(runnable);
    }
}
