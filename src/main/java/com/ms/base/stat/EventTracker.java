package com.ms.base.stat;

import android.content.Context;

import com.ms.base.debug.Logger;
import com.ms.base.net.data.JsonUtil;
import com.ms.sdk.core.Stat;
import com.ms.sdk.core.StatConfig;
import com.ms.sdk.core.StatManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one event reporter. Each event goes, on a background thread, as a JSON POST to the host of
 * StatManager's StatConfig:
 * {"app_id","app_ver","module","sdk_ver","event","params": {string map},"ts": millis}.
 * Before StatManager is initialised an event is only logged.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ms-stat");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Context context;
    private static String key;

    /**
     * Keeps the context and the configured key.
     */
    public static void init(Context ctx, String configKey) {
        context = ctx;
        key = configKey;
    }

    /**
     * kv holds the params as key, value pairs.
     */
    public static void track(String event, String... kv) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        send(event, params);
    }

    /**
     * Each value is sent as its string form.
     */
    public static void report(String event, Map<String, ?> values) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        send(event, params);
    }

    private static void send(String event, Map<String, String> params) {
        Logger.debug(TAG, "event %s %s", event, params);
        Stat stat = StatManager.getInstance();
        if (!(stat instanceof StatConfig)) {
            return;
        }
        final StatConfig config = (StatConfig) stat;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("app_id", config.getAppId());
        body.put("app_ver", config.getAppVersion());
        body.put("module", config.getModule());
        body.put("sdk_ver", config.getSdkVersion());
        body.put("event", event);
        body.put("params", params);
        body.put("ts", System.currentTimeMillis());
        final String json = JsonUtil.toJson(body);
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                config.send(json);
            }
        });
    }
}
