/*
 * Maps each kind to one rewarded network: createBanner to AdColony, createNative to Unity and
 * createVideo to Vungle. Each returns null when its SDK class check fails. Unlike the other
 * factories, the whole parameter set goes to the adapter, not just the key 102 value.
 * createAdapter and createLoader are not overridden, so they return null from the base.
 */
package com.ms.monetize.ads.mediation.factory;

import com.ms.monetize.ads.mediation.adapter.BaseAdapter;
import com.ms.monetize.ads.mediation.adapter.adcolony.AdColonyAdapter;
import com.ms.monetize.ads.mediation.adapter.adcolony.AdColonyChecker;
import com.ms.monetize.ads.mediation.adapter.unity.UnityAdsChecker;
import com.ms.monetize.ads.mediation.adapter.unity.UnityAdapter;
import com.ms.monetize.ads.mediation.adapter.vungle.VungleAdAdapter;
import com.ms.monetize.ads.mediation.adapter.vungle.VungleChecker;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.api.data.mediation.model.AdItem;

public class RewardedAdapterFactory extends AdapterFactory<BaseAdapter> {
    @Override
    public BaseAdapter createBanner(String serverId, AdItem config, Params networkParameters) {
        return createAdColonyAdapter(serverId, config, networkParameters);
    }

    @Override
    public BaseAdapter createNative(String serverId, AdItem config, Params networkParameters) {
        return createUnityAdapter(serverId, config, networkParameters);
    }

    @Override
    public BaseAdapter createVideo(String serverId, AdItem config, Params networkParameters) {
        return createVungleAdapter(serverId, config, networkParameters);
    }

    /**
     * Gated on AdColonyChecker, so a build without that SDK gets null instead of a class loading
     * error.
     */
    public BaseAdapter createAdColonyAdapter(String serverId, AdItem config, Params networkParameters) {
        if (!AdColonyChecker.isAvailable()) {
            return null;
        }
        return new AdColonyAdapter(
                serverId, config, networkParameters);
    }

    public BaseAdapter createUnityAdapter(String serverId, AdItem config, Params networkParameters) {
        if (!UnityAdsChecker.isAvailable()) {
            return null;
        }
        return new UnityAdapter(serverId, config, networkParameters);
    }

    public BaseAdapter createVungleAdapter(String serverId, AdItem config, Params networkParameters) {
        // Gated on the Vungle video activity class, not on the init listener class that
        // AdapterCreator checks.
        if (!VungleChecker.isVideoActivityPresent()) {
            return null;
        }
        return new VungleAdAdapter(serverId, config, networkParameters);
    }
}
