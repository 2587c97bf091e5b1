/*
 * Holds one request result for a placement. The constructor only stores the values, and
 * StatEvent's Gson-based toString serializes them, so the field names become the line's JSON keys.
 */
package com.ms.monetize.ads.common.stats.event;

/**
 * A request's result for a placement, with the adapter it concerns ("" for none).
 */
public class ProductStatEvent extends StatEvent {
    private final String configKey;
    private final String placementId;
    private final String adapter;
    private final String appId;
    private final String adFormat;
    private final String result;

    public ProductStatEvent(String eventName, String configKey, String placementId, String adapter,
                            String appId, String adFormat, String result) {
        super(eventName);
        this.configKey = configKey;
        this.placementId = placementId;
        this.adapter = adapter;
        this.appId = appId;
        this.adFormat = adFormat;
        // result is stored as given, with no check on its value.
        this.result = result;
    }
}
