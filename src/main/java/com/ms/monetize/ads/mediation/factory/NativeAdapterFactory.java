/*
 * Builds native adapters and picks their loader. createAdapter always gives an SdkNativeAdapter.
 * createInterstitial gives a google NativeTemplateAdapter or NativeAdapter when AdHelper finds the
 * ad loader class. createLoader reads the same template flag under key 500 to choose
 * NativeTemplateAdLoader over NativeAdLoader.
 */
package com.ms.monetize.ads.mediation.factory;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.ads.mediation.adapter.google.AdHelper;
import com.ms.monetize.ads.mediation.adapter.google.NativeAdapter;
import com.ms.monetize.ads.mediation.adapter.google.NativeTemplateAdapter;
import com.ms.monetize.ads.mediation.adapter.sdk.SdkNativeAdapter;
import com.ms.monetize.ads.mediation.request.AbstractAdLoader;
import com.ms.monetize.ads.mediation.request.Mediator;
import com.ms.monetize.ads.mediation.request.NativeAdLoader;
import com.ms.monetize.ads.mediation.request.NativeTemplateAdLoader;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.api.data.mediation.model.AdItem;

public class NativeAdapterFactory extends AdapterFactory<NativeAdapterBase> {
    @Override
    public NativeAdapterBase createAdapter(String serverId, AdItem config, Params networkParameters) {
        return createSdkAdapter(serverId, config, networkParameters);
    }

    @Override
    public AbstractAdLoader<NativeAdapterBase> createLoader(
            Mediator mediator,
            String serverId,
            NativeAdapterBase adapter,
            Context context,
            Params networkParameters) {
        // key 500 selects the template variant
        boolean isNativeTemplate = networkParameters.get(500, false);
        // With the flag false or absent, the default false sends every adapter to the plain
        // NativeAdLoader.
        if (isNativeTemplate) {
            return new NativeTemplateAdLoader(mediator, serverId, adapter, context, networkParameters);
        }
        return new NativeAdLoader(mediator, serverId, adapter, context, networkParameters);
    }

    @Override
    public NativeAdapterBase createInterstitial(String serverId, AdItem config, Params networkParameters) {
        return createFallbackAdapter(serverId, config, networkParameters);
    }

    /**
     * Unlike the fallback path, there is no class check and a non-null adapter is always returned;
     * the unit is the key 102 value, or null when absent.
     */
    public NativeAdapterBase createSdkAdapter(String serverId, AdItem config, Params networkParameters) {
        return new SdkNativeAdapter(
                serverId,
                config,
                Params.getSafely(
                        networkParameters,
                        102,
                        null
                )
        );
    }

    /**
     * Returns null without the ad loader class. Otherwise, parameters with 102 set, 500 true and
     * 501 set to 2 give NativeTemplateAdapter(serverId, config, unit, 2, 0), because the absent
     * 502 defaults to 0. With 500 absent or false, a plain NativeAdapter gets only the unit id.
     */
    public NativeAdapterBase createFallbackAdapter(String serverId, AdItem config,
                                                   Params networkParameters) {
        if (!AdHelper.hasAdLoaderClass()) {
            return null;
        }
        String unitId = Params.getSafely(
                networkParameters,
                102,
                null
        );
        boolean isNativeTemplate = Params.getSafely(
                networkParameters, 500,
                false
        );
        if (isNativeTemplate) {
            return new NativeTemplateAdapter(
                    serverId,
                    config,
                    unitId,
                    Params.getSafely(
                            networkParameters,
                            501,
                            0
                    ),
                    Params.getSafely(
                            networkParameters,
                            502,
                            0
                    )
            );
        }
        return new NativeAdapter(
                serverId,
                config,
                unitId
        );
    }
}
