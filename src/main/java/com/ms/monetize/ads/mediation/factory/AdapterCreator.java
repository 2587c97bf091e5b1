/*
 * Chooses the network init adapter for a network config: Vungle when its init listener class is
 * present, otherwise the fallback adapter if available. It returns null for a null context or
 * config, and for unknown network names.
 */
package com.ms.monetize.ads.mediation.factory;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.NetworkInitAdapter;
import com.ms.monetize.ads.mediation.adapter.fallback.FallbackChecker;
import com.ms.monetize.ads.mediation.adapter.fallback.FallbackInitAdapter;
import com.ms.monetize.ads.mediation.adapter.vungle.VungleChecker;
import com.ms.monetize.ads.mediation.adapter.vungle.VungleInitAdapter;
import com.ms.monetize.settings.remote.model.network.NetworkConfig;

public class AdapterCreator {

    public static NetworkInitAdapter create(Context context, NetworkConfig config) {
        if (config == null || context == null) {
            return null;
        }
        // There is no break, so a vungle config without the listener class tries the fallback
        // check, and a failed fallback check falls into default and returns null.
        switch (config.getNetworkName()) {
            case "vungle":
                if (VungleChecker.isInitListenerPresent()) {
                    return new VungleInitAdapter(context, config);
                }
                // falls through to the fallback adapter
            case "dearme":
                if (FallbackChecker.isAvailable()) {
                    return new FallbackInitAdapter(context, config);
                }
            default:
                return null;
        }
    }
}
