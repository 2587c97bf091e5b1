/*
 * Builds banner-based adapters and their loader. createAdapter gives an SdkBannerAdapter and
 * createInterstitial gives a google BannerAdapter, each only when its class check passes and
 * otherwise null. Every adapter is driven by a BannerAdLoader. Both adapters receive the value
 * under key 102 from the parameters, with null as the default.
 */
package com.ms.monetize.ads.mediation.factory;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.BannerAdapterBase;
import com.ms.monetize.ads.mediation.adapter.google.AdHelper;
import com.ms.monetize.ads.mediation.adapter.google.BannerAdapter;
import com.ms.monetize.ads.mediation.adapter.sdk.SdkBannerAdapter;
import com.ms.monetize.ads.mediation.adapter.sdk.SdkChecker;
import com.ms.monetize.ads.mediation.request.AbstractAdLoader;
import com.ms.monetize.ads.mediation.request.BannerAdLoader;
import com.ms.monetize.ads.mediation.request.Mediator;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.api.data.mediation.model.AdItem;

public class InterstitialAdapterFactory extends AdapterFactory<BannerAdapterBase> {
    @Override
    public BannerAdapterBase createAdapter(String serverId, AdItem config, Params networkParameters) {
        return createSdkAdapter(serverId, config, networkParameters);
    }

    @Override
    public AbstractAdLoader<BannerAdapterBase> createLoader(
            Mediator mediator,
            String serverId,
            BannerAdapterBase adapter,
            Context context,
            Params networkParameters) {
        // A new loader is built on each call, whichever of the two adapter kinds is passed in.
        return new BannerAdLoader(mediator, serverId, adapter, context, networkParameters);
    }

    @Override
    public BannerAdapterBase createInterstitial(String serverId, AdItem config, Params networkParameters) {
        return createBannerAdapter(serverId, config, networkParameters);
    }

    /**
     * Returns null when SdkChecker reports no banner support, so the caller must handle a missing
     * adapter.
     */
    public BannerAdapterBase createSdkAdapter(String serverId, AdItem config, Params networkParameters) {
        if (!SdkChecker.isBannerAvailable()) {
            return null;
        }
        return new SdkBannerAdapter(
                serverId, config, Params.getSafely(networkParameters,
                102, null));
    }

    /**
     * Same pattern as createSdkAdapter, but gated on AdHelper finding the ad view class.
     */
    public BannerAdapterBase createBannerAdapter(String serverId, AdItem config, Params networkParameters) {
        if (!AdHelper.hasAdViewClass()) {
            return null;
        }
        return new BannerAdapter(
                serverId,
                config,
                Params.getSafely(
                        networkParameters,
                        102,
                        null)
        );
    }
}
