package com.ms.monetize.ads.mediation.request;

import android.content.Context;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.params.Params;

import java.util.Map;
import java.util.UUID;

/**
 * The one Mediator: an app makes it as it makes a MediationRequest (context, app key, placement
 * id, a factory, an EventBus, the accepted placement ids) plus the ad config the factory reads
 * (e.g. key 500 for a native template), and calls start(). It runs one AdLoadTask for the
 * placement (the id goes under config key 101, the accepted ids are its extras key 102). A ready
 * adapter is handed on through the factory's loader, createLoader(...).load(), which does its
 * format's part, and then to the Listener; a factory without a loader hands it on as it is. A
 * failed task reaches the Listener as an AdError of the task's code and log. Reading: this
 * mediator is the ad object the app holds, so every adapter attaches; the session key lasts for
 * the process, the request id for this mediator.
 */
public class AdMediator<T extends AdapterBase> implements Mediator<T>, Task {
    private static final String SESSION_KEY = UUID.randomUUID().toString();

    private final Context context;
    private final Params adConfig;
    private final AdapterFactory<T> factory;
    private final EventBus eventBus;
    private final Map<String, String> placementIds;
    private final String requestId = UUID.randomUUID().toString();
    private final AdLoadTask<T> task;
    private Listener<T> listener;

    public AdMediator(Context context, String appKey, String placementId, Params adConfig,
                      AdapterFactory<T> factory, EventBus eventBus, Map<String, String> placementIds) {
        this.context = context;
        this.adConfig = adConfig;
        this.factory = factory;
        this.eventBus = eventBus;
        this.placementIds = placementIds;
        adConfig.put(101, placementId);
        this.task = new AdLoadTask<>(this, placementId, adConfig, appKey, context);
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Starts the task; ignored while it runs.
     */
    @Override
    public void start() {
        task.start();
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public AdapterFactory<T> getFactory() {
        return factory;
    }

    @Override
    public Map<String, String> getExtras(int key, Map<String, String> def) {
        return key == 102 ? placementIds : def;
    }

    @Override
    public String getSessionKey() {
        return SESSION_KEY;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean attachAdapter(AdLoadTask<T> task, T adapter) {
        return true;
    }

    /**
     * The task goes on by itself; nothing to do here.
     */
    @Override
    public void onAdsChecked(AdLoadTask<T> task) {
    }

    @Override
    public void onAdReady(AdLoadTask<T> task, T adapter) {
        AbstractAdLoader<T> loader = factory.createLoader(this, task.getPlacementId(), adapter, context, adConfig);
        if (loader != null) {
            loader.load();
        }
        listener.onAdLoaded(adapter);
    }

    @Override
    public void onTaskFailed(AdLoadTask<T> task, int errorCode, String log) {
        listener.onAdFailed(new AdError(errorCode, log));
    }

    public interface Listener<T> {
        void onAdLoaded(T adapter);

        void onAdFailed(AdError error);
    }
}
