/*
 * Initializes the Vungle SDK with the config's app id and the placement ids listed in the network
 * config. The init success and failure callbacks only write a debug log.
 */
package com.ms.monetize.ads.mediation.adapter.vungle;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.NetworkInitAdapter;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.settings.remote.model.network.NetworkConfig;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.Set;

public class VungleInitAdapter extends NetworkInitAdapter implements VungleInitListener {

    private static final String TAG = VungleInitAdapter.class.getSimpleName();

    private VunglePub pub = VunglePub.getInstance();

    public VungleInitAdapter(Context context, NetworkConfig config) {
        super(context, config);
    }

    @Override
    public void init() {
        // A null or empty placement map leaves ids null and skips init. For example, keys A and B
        // give an array holding A and B in the set's iteration order.
        Set<String> placementIds = config.getPlacements() != null ?
                config.getPlacements().keySet() : null;
        String[] ids = placementIds != null && !placementIds.isEmpty() ?
                placementIds.toArray(new String[0]) : null;
        if (ids != null) {
            pub.init(context, config.getAppId(), ids, this);
        }
    }

    @Override
    public void onSuccess() {
        Logger.debug(TAG, "onSuccess");
    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger.debug(TAG, "onFailure");
    }
}
