package com.ms.monetize.ads.mediation.adapter;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.params.Params;

/**
 * Base of the full-screen network adapters (Unity, Vungle, AdColony). The subclass calls
 * cancelTimeout when its ad is ready (reported as loaded) and scheduleTimeout when it is not
 * available or timed out (reported as failed, no fill). Events go on the bus.
 */
public abstract class BaseAdapter extends AdapterBase {

    protected final EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(AdEvent event) {
            eventDispatcher.dispatch(event);
        }
    };

    /**
     * The current request, sent with every event.
     */
    protected AdRequest adRequest;

    public BaseAdapter(String serverId, AdItem config, Params params) {
        super(serverId, config);
    }

    @Override
    public void load() {
        load(new AdRequest());
    }

    public void load(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    protected void cancelTimeout() {
        eventCallback.onEvent(new AdEvent(this, 1001, adRequest));
    }

    protected void scheduleTimeout() {
        eventCallback.onEvent(new AdEvent(this, 1000, adRequest, AdError.NO_FILL));
    }

    protected abstract boolean isReady();

    /**
     * Subclasses show the ad; the base has nothing to do.
     */
    public void show() {
    }

    public interface EventCallback {
        void onEvent(AdEvent event);
    }
}
