package com.ms.monetize.ads.common.stats;

import com.ms.monetize.ads.common.request.ClientInfo;
import com.ms.monetize.ads.common.request.ConfigListener;
import com.ms.monetize.ads.common.request.RequestFactory;
import com.ms.monetize.ads.common.stats.data.AdWrapper;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.task.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the channels' rolled data to the stat server, each to its store, and posts a StoreEvent
 * (201) on the bus once a channel's upload went through.
 */
public class EventStore {
    private static final String TAG = EventStore.class.getSimpleName();

    private final EventBus dispatcher;
    private final Map<String, String[]> stores = new HashMap<>();

    public EventStore(EventBus dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * uploadUrl is the address the store's data is uploaded to.
     */
    public void register(String key, String storeName, String uploadUrl) {
        stores.put(key, new String[]{storeName, uploadUrl});
    }

    /**
     * Sends {"store","lines"} with the lines rolled so far; nothing when there are none. Lines whose
     * upload fails are put back for the next upload.
     */
    public void upload(final String key, final AdWrapper ad) {
        final String[] store = stores.get(key);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> lines = ad.takeRolled();
                if (lines.isEmpty()) {
                    return;
                }
                RequestFactory.newRequest(new ConfigListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        dispatcher.post(new StoreEvent(201, key));
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        Logger.warn(TAG, "[%s]Upload failed: %d %s", key, code, reason);
                        ad.putBack(lines);
                    }
                }).url(store[1]).body(ClientInfo.getInfo(), new Upload(store[0], lines)).execute();
            }
        });
    }

    /**
     * Type 201: the key's data was uploaded.
     */
    public static class StoreEvent {
        public final int type;
        public final String key;

        public StoreEvent(int type, String key) {
            this.type = type;
            this.key = key;
        }
    }

    /**
     * {"store","lines"}
     */
    private static class Upload {
        final String store;
        final List<String> lines;

        Upload(String store, List<String> lines) {
            this.store = store;
            this.lines = lines;
        }
    }
}
