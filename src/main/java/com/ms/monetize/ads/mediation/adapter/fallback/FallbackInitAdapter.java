package com.ms.monetize.ads.mediation.adapter.fallback;

import android.content.Context;

import com.dearme.sdk.DearMe;
import com.ms.monetize.ads.mediation.adapter.NetworkInitAdapter;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.settings.remote.model.network.NetworkConfig;

import java.util.Set;

/**
 * Initializes the DearMe SDK with every placement id from the network config.
 */
public class FallbackInitAdapter extends NetworkInitAdapter implements DearMe.InitListener {

    private static final String TAG = FallbackInitAdapter.class.getSimpleName();

    public FallbackInitAdapter(Context context, NetworkConfig config) {
        super(context, config);
    }

    @Override
    public void init() {
        // As for Vungle: without placements, init is skipped.
        Set<String> placementIds = config.getPlacements() != null ?
                config.getPlacements().keySet() : null;
        if (placementIds != null && !placementIds.isEmpty()) {
            DearMe.init(context, config.getAppId(), placementIds.toArray(new String[0]), this);
        }
    }

    /**
     * The init result is only logged.
     */
    @Override
    public void onSuccess() {
        Logger.debug(TAG, "onSuccess");
    }
}
