/*
 * Holds one ad event for a placement. The constructor only stores the values, and StatEvent's
 * Gson-based toString writes them into the stat line, using these field names as JSON keys.
 */
package com.ms.monetize.ads.common.stats.event;

/**
 * An ad event of a placement, with the adapter it concerns ("" for none).
 */
public class AdStatEvent extends StatEvent {
    private final String configKey;
    private final String placementId;
    private final String adapter;
    private final String appId;
    private final String adapterPlacementId;

    public AdStatEvent(String eventName, String configKey, String placementId, String adapter,
                       String appId, String adapterPlacementId) {
        super(eventName);
        this.configKey = configKey;
        this.placementId = placementId;
        // Gson skips null fields by default.
        this.adapter = adapter;
        this.appId = appId;
        this.adapterPlacementId = adapterPlacementId;
    }
}
