package com.ms.monetize.ads.mediation.adapter.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.BaseAdapter;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.params.Params;

/**
 * Requests an interstitial for the item's zone (its placement id). A filled request is the ready
 * ad; a request that is not filled takes the timeout path.
 */
public class AdColonyAdapter extends BaseAdapter {

    private AdColonyInterstitial interstitial;

    private final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            interstitial = ad;
            cancelTimeout();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            scheduleTimeout();
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            eventCallback.onEvent(new AdapterBase.AdEvent(AdColonyAdapter.this, 1002, adRequest));
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            eventCallback.onEvent(new AdapterBase.AdEvent(AdColonyAdapter.this, 1003, adRequest));
        }
    };

    public AdColonyAdapter(String serverId, AdItem serverData, Params params) {
        super(serverId, serverData, params);
    }

    @Override
    public void load(AdapterBase.AdRequest adRequest) {
        super.load(adRequest);
        // As for Unity, the context must be an Activity.
        AdColony.configure((Activity) context, config.getAppId(), config.getPlacementId());
        AdColony.requestInterstitial(config.getPlacementId(), listener);
    }

    @Override
    public void refresh() {
        load(null);
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    protected boolean isReady() {
        return interstitial != null && !interstitial.isExpired();
    }

    /**
     * An ad that is missing or expired reports SHOW_FAILED, as Unity and Vungle report a failed
     * play.
     */
    @Override
    public void show() {
        super.show();
        if (!isReady() || !interstitial.show()) {
            eventCallback.onEvent(new AdapterBase.AdEvent(this, 1000, adRequest, AdError.SHOW_FAILED));
        }
    }
}
