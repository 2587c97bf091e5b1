/*
 * Base for loaders that drive one adapter for one placement. It holds the mediator, adapter,
 * context and config a subclass needs, plus a fresh duration tracker, and leaves load to the
 * subclass.
 */
package com.ms.monetize.ads.mediation.request;

import android.content.Context;

import com.ms.monetize.ads.common.stats.DurationTracker;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.base.params.Params;

public abstract class AbstractAdLoader<T extends AdapterBase> {

    protected final Mediator mediator;
    protected final String placementId;
    protected final T adapter;
    protected final Context context;
    protected final Params adConfig;
    protected final DurationTracker tracker;
    /**
     * Starts as an empty string rather than null.
     */
    protected String log = "";

    public AbstractAdLoader(Mediator mediator, String placementId, T adapter, Context context, Params adConfig) {
        this.mediator = mediator;
        this.placementId = placementId;
        this.adapter = adapter;
        this.context = context;
        this.adConfig = adConfig;
        this.tracker = new DurationTracker();
    }

    public abstract void load();

    public String getPlacementId() {
        return placementId;
    }
}
