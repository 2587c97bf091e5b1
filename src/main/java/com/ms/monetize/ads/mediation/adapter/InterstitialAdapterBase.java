package com.ms.monetize.ads.mediation.adapter;

import android.content.Context;

import com.ms.monetize.api.data.mediation.model.AdItem;

/**
 * Base of interstitial adapters: load() initializes with the context and then loads; show() shows
 * a ready ad.
 */
public abstract class InterstitialAdapterBase extends AdapterBase {

    /**
     * Hides AdapterBase.AdRequest and, being private, is not inherited, so subclasses that import
     * Google's AdRequest still see it under its simple name.
     */
    private interface AdRequest {
    }

    protected AdapterBase.AdRequest currentRequest;

    public InterstitialAdapterBase(String id, AdItem config) {
        super(id, config);
    }

    @Override
    public void load() {
        onInitialize(context);
        loadAd(new AdapterBase.AdRequest());
    }

    public void onInitialize(Context ctx) {
        context = ctx;
    }

    public void loadAd(AdapterBase.AdRequest request) {
        currentRequest = request;
    }

    protected abstract boolean isReady();

    public abstract void show();
}
