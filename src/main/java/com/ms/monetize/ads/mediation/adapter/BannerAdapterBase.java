package com.ms.monetize.ads.mediation.adapter;

import android.view.View;

import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.api.data.mediation.model.AdItem;

/**
 * Base of banner adapters: the banner view is laid out with the ad mark and handed out by getView.
 */
public abstract class BannerAdapterBase extends AdapterBase {

    /**
     * Hides AdapterBase.AdRequest and, being private, is not inherited, so subclasses that import
     * Google's AdRequest still see it under its simple name.
     */
    private interface AdRequest {
    }

    public BannerAdapterBase(String id, AdItem config) {
        super(id, config);
    }

    public abstract void layoutViews(AdLogoView viewer, View... clickableGroup);

    public abstract View getView();

    protected abstract boolean isViewCacheable();
}
