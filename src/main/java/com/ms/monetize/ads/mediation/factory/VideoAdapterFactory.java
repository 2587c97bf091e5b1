/*
 * Builds interstitial adapters and their loader. createAdapter gives an SdkInterstitialAdapter
 * when SdkChecker reports interstitial support. createInterstitial goes through
 * createVungleAdapter. createLoader always returns an InterstitialAdLoader. Each adapter receives
 * the value under key 102 from the parameters, with null as the default, and a failed class check
 * yields null.
 */
package com.ms.monetize.ads.mediation.factory;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.ads.mediation.adapter.google.AdHelper;
import com.ms.monetize.ads.mediation.adapter.google.InterstitialAdapter;
import com.ms.monetize.ads.mediation.adapter.sdk.SdkChecker;
import com.ms.monetize.ads.mediation.adapter.sdk.SdkInterstitialAdapter;
import com.ms.monetize.ads.mediation.request.AbstractAdLoader;
import com.ms.monetize.ads.mediation.request.InterstitialAdLoader;
import com.ms.monetize.ads.mediation.request.Mediator;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.api.data.mediation.model.AdItem;

public class VideoAdapterFactory extends AdapterFactory<InterstitialAdapterBase> {
    @Override
    public InterstitialAdapterBase createAdapter(String serverId, AdItem config, Params networkParameters) {
        return createSdkAdapter(serverId, config, networkParameters);
    }

    @Override
    public AbstractAdLoader<InterstitialAdapterBase> createLoader(
            Mediator mediator,
            String serverId,
            InterstitialAdapterBase adapter,
            Context context,
            Params networkParameters) {
        // A fresh loader is built on each call, whichever adapter type is passed in.
        return new InterstitialAdLoader(mediator, serverId, adapter, context, networkParameters);
    }

    @Override
    public InterstitialAdapterBase createInterstitial(String serverId, AdItem config,
                                                      Params networkParameters) {
        return createVungleAdapter(serverId, config, networkParameters);
    }

    /**
     * Returns null when the interstitial check fails, so callers must handle a missing adapter.
     */
    public InterstitialAdapterBase createSdkAdapter(String serverId, AdItem config, Params networkParameters) {
        if (!SdkChecker.isInterstitialAvailable()) {
            return null;
        }
        return new SdkInterstitialAdapter(
                serverId, config, Params.getSafely(networkParameters,
                102, null));
    }

    /**
     * Builds the InterstitialAdapter from the google package, gated on AdHelper finding the
     * interstitial class, and returns null when it is absent.
     */
    public InterstitialAdapterBase createVungleAdapter(String serverId, AdItem config,
                                                       Params networkParameters) {
        if (!AdHelper.hasInterstitialClass()) {
            return null;
        }
        return new InterstitialAdapter(
                serverId,
                config,
                Params.getSafely(
                        networkParameters,
                        102,
                        null
                )
        );
    }

}
