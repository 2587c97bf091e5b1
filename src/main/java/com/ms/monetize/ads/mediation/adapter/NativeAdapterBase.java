package com.ms.monetize.ads.mediation.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.params.Params;

/**
 * Base of native adapters: the ad's assets are put into getExtras(), and the app registers its
 * views with registerViewForInteraction.
 */
public abstract class NativeAdapterBase extends AdapterBase {

    /**
     * Hides AdapterBase.AdRequest and, being private, is not inherited, so subclasses that import
     * Google's AdRequest still see it under its simple name.
     */
    private interface AdRequest {
    }

    private final Params extras = new Params();

    public NativeAdapterBase(String id, AdItem config) {
        super(id, config);
    }

    public Params getExtras() {
        return extras;
    }

    public void registerViewForInteraction(ViewGroup container, View... clickableViews) {
        registerViews(container, clickableViews);
    }

    public void unregisterView() {
        unregisterViews();
    }

    protected abstract void registerViews(ViewGroup container, View... clickableViews);

    protected abstract void unregisterViews();

    public abstract void localBroadcastImpression();

    public abstract void localBroadcastClick();

    protected abstract boolean isViewCacheable();
}
