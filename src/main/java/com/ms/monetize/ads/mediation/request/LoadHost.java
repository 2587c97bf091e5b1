package com.ms.monetize.ads.mediation.request;

import com.ms.monetize.api.data.mediation.model.AdListResponse;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.params.Params;

/**
 * What a PlacementFetcher reads its placement id from and reports its result to.
 */
public interface LoadHost {
    Params getAdConfig();

    EventBus getEventBus();

    void onConfigLoaded(AdListResponse response);

    void onLoadFailed(String error);
}
