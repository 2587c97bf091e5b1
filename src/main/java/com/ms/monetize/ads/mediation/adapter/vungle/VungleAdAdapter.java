/*
 * Mediates Vungle video ads through the shared VunglePub instance. load registers this adapter as
 * an event listener and requests the placement. Availability updates drive the base timeout:
 * unavailable schedules it and available cancels it. Start, end and play failure go to the
 * mediation callback as events 1002, 1003 and 1000. The listener is removed when an ad ends or on
 * destroy.
 */
package com.ms.monetize.ads.mediation.adapter.vungle;

import android.support.annotation.NonNull;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.BaseAdapter;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

public class VungleAdAdapter extends BaseAdapter
        implements VungleAdEventListener {

    private static final String TAG = VungleAdAdapter.class.getSimpleName();

    private VunglePub pub = VunglePub.getInstance();

    public VungleAdAdapter(String serverId, AdItem serverData, Params networkParams) {
        super(serverId, serverData, networkParams);
    }

    /**
     * Play settings come from the SDK's global ad config. Orientation follows the video, the
     * server id is the incentivized user id, and sound and immersive mode are turned on.
     */
    private AdConfig buildAdConfig() {
        AdConfig adConfig = VunglePub.getInstance().getGlobalAdConfig();
        adConfig.setOrientation(Orientation.matchVideo);
        adConfig.setIncentivizedUserId(serverId);
        adConfig.setSoundEnabled(true);
        adConfig.setImmersiveMode(true);
        return adConfig;
    }

    @Override
    public void load(AdapterBase.AdRequest adRequest) {
        super.load(adRequest);
        // Registered before loadAd, so an availability update that follows the request finds this
        // adapter listening.
        pub.addEventListeners(this);
        pub.loadAd(config.getPlacementId());
    }

    @Override
    public void refresh() {
        load(null);
    }

    @Override
    public void destroy() {
        pub.removeEventListeners(this);
    }

    @Override
    protected boolean isReady() {
        return pub.isAdPlayable(config.getPlacementId());
    }

    @Override
    public void show() {
        pub.playAd(config.getPlacementId(), buildAdConfig());
    }

    @Override
    public void onAdEnd(@NonNull String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // After event 1003 the listener is dropped, so no further callbacks reach this adapter
        // until the next load registers it again.
        if (placementReferenceId.equals(config.getPlacementId())) {
            eventCallback.onEvent(new AdapterBase.AdEvent(this, 1003, adRequest));
            pub.removeEventListeners(this);
        }
    }

    @Override
    public void onAdStart(@NonNull String placementReferenceId) {
        // Each callback checks the placement first, so events for other placements cause nothing
        // here.
        if (placementReferenceId.equals(config.getPlacementId())) {
            eventCallback.onEvent(new AdapterBase.AdEvent(this, 1002, adRequest));
        }
    }

    @Override
    public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {
        if (placementReferenceId.equals(config.getPlacementId())) {
            eventCallback.onEvent(new AdapterBase.AdEvent(this, 1000, adRequest, AdError.SHOW_FAILED));
        }
    }

    @Override
    public void onAdAvailabilityUpdate(@NonNull String placementReferenceId, boolean isAdAvailable) {
        if (placementReferenceId.equals(config.getPlacementId())) {
            if (!isAdAvailable) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }
    }
}
