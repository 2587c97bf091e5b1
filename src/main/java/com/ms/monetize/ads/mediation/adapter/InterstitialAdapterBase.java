package com.ms.monetize.ads.mediation.adapter;

import com.ms.monetize.api.data.mediation.model.AdItem;

/**
 * Base of interstitial adapters: show() shows a ready ad.
 */
public abstract class InterstitialAdapterBase extends AdapterBase {

    /**
     * Hides AdapterBase.AdRequest and, being private, is not inherited, so subclasses that import
     * Google's AdRequest still see it under its simple name.
     */
    private interface AdRequest {
    }

    public InterstitialAdapterBase(String id, AdItem config) {
        super(id, config);
    }

    protected abstract boolean isReady();

    public abstract void show();
}
