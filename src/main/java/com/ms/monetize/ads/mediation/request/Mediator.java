package com.ms.monetize.ads.mediation.request;

import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.base.event.EventBus;

import java.util.Map;

/**
 * The owner of an AdLoadTask and of the loader that takes its ready adapter: it gives the task its
 * bus, factory and allowed placement ids (extras key 102), and hears how the task ends.
 */
public interface Mediator<T extends AdapterBase> {
    EventBus getEventBus();

    AdapterFactory<T> getFactory();

    Map<String, String> getExtras(int key, Map<String, String> def);

    String getSessionKey();

    String getRequestId();

    /**
     * False ends the task.
     */
    boolean attachAdapter(AdLoadTask<T> task, T adapter);

    void onAdsChecked(AdLoadTask<T> task);

    void onAdReady(AdLoadTask<T> task, T adapter);

    void onTaskFailed(AdLoadTask<T> task, int errorCode, String log);
}
