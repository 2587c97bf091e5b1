package com.ms.monetize.ads.mediation.adapter;

import android.content.Context;
import android.view.View;

import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.api.data.mediation.model.AdItem;

/**
 * Base of banner adapters: load() initializes with the context and then loads; the banner view is
 * laid out with the ad mark and handed out by getView.
 */
public abstract class BannerAdapterBase extends AdapterBase {

    /**
     * Hides AdapterBase.AdRequest and, being private, is not inherited, so subclasses that import
     * Google's AdRequest still see it under its simple name.
     */
    private interface AdRequest {
    }

    protected AdapterBase.AdRequest currentRequest;

    public BannerAdapterBase(String id, AdItem config) {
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

    public abstract void layoutViews(AdLogoView viewer, View... clickableGroup);

    public abstract View getView();

    protected abstract boolean isViewCacheable();
}
