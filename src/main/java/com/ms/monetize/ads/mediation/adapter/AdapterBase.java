package com.ms.monetize.ads.mediation.adapter;

import android.content.Context;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.event.EventBus;

/**
 * Base of every ad adapter: built for one ad item, given the request's bus and context, then
 * load() starts it. The adapter reports on the bus with AdEvents; a MediationRequest's
 * LoadListener is told of the first load result (1001 loaded, 1000 failed) of this adapter.
 */
public abstract class AdapterBase {
    protected final String serverId;
    protected final AdItem config;
    protected Context context;
    protected EventBus eventDispatcher;
    protected AdRequest currentRequest;
    private String configToken;
    private LoadListener listener;

    protected AdapterBase(String serverId, AdItem config) {
        this.serverId = serverId;
        this.config = config;
    }

    public void setEventBus(EventBus eventBus) {
        eventDispatcher = eventBus;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfigToken(String configToken) {
        this.configToken = configToken;
    }

    /**
     * Listens on the bus for this adapter's load result.
     */
    public void setListener(LoadListener listener) {
        this.listener = listener;
        eventDispatcher.register(this);
    }

    /**
     * The ad network's name, e.g. "admob".
     */
    public String getName() {
        return config.getAdapterName();
    }

    public AdItem getAdItem() {
        return config;
    }

    /**
     * Stops listening and destroys the adapter.
     */
    public void release() {
        eventDispatcher.unregister(this);
        listener = null;
        destroy();
    }

    /**
     * Initializes with the context, then loads; adapters load in loadAd.
     */
    public void load() {
        onInitialize(context);
        loadAd(new AdRequest());
    }

    public void onInitialize(Context ctx) {
        context = ctx;
    }

    public void loadAd(AdRequest request) {
        currentRequest = request;
    }

    public abstract void refresh();

    public abstract void destroy();

    public void onEventMainThread(AdEvent event) {
        LoadListener loadListener = listener;
        if (loadListener == null || !event.matches(this) || (event.code != 1001 && event.code != 1000)) {
            return;
        }
        listener = null;
        if (event.code == 1001) {
            loadListener.onLoaded(this);
        } else {
            loadListener.onFailed(this);
        }
    }

    /**
     * One load of an adapter, passed along with its events.
     */
    public static class AdRequest {
    }

    /**
     * What an adapter reports: 1000 failed (with an error), 1001 loaded, 1002 shown/impression,
     * 1003 closed, 1004 clicked/opened. placementId is the adapter's server id.
     */
    public static class AdEvent {
        public final int code;
        public final String placementId;
        public final AdError error;
        private final AdapterBase adapter;

        public AdEvent(AdapterBase adapter, int code, AdRequest request) {
            this(adapter, code, request, null);
        }

        public AdEvent(AdapterBase adapter, int code, AdRequest request, AdError error) {
            this.adapter = adapter;
            this.code = code;
            this.placementId = adapter.serverId;
            this.error = error;
        }

        public boolean matches(AdapterBase adapter) {
            return this.adapter == adapter;
        }
    }

    public interface LoadListener {
        void onLoaded(AdapterBase adapter);

        void onFailed(AdapterBase adapter);
    }
}
