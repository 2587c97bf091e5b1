package com.ms.monetize.http;

import com.ms.base.net.NetClient;
import com.ms.base.net.Response;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends monetize requests through the base client (which applies the host setting), on
 * background (daemon) threads.
 */
public class HttpEngine {
    private static final HttpEngine DEFAULT = new HttpEngine();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "monetize-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static HttpEngine getDefault() {
        return DEFAULT;
    }

    /**
     * Runs the task on a background thread.
     */
    public void submit(Runnable task) {
        executor.execute(task);
    }

    /**
     * A synchronous JSON POST; never throws.
     */
    public Response post(String url, String json, Map<String, String> headers) {
        return NetClient.getDefault().post(url, json, headers);
    }
}
