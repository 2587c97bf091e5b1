/*
 * Has getters only and no setters, so each field stays null unless a deserializer fills it;
 * placements maps each placement id to its AdItem.
 */
package com.ms.monetize.settings.remote.model.network;

import com.ms.monetize.api.data.mediation.model.AdItem;

import java.util.Map;

/**
 * An ad network of the app config: {"networkName","appId","placements": {placementId: AdItem}}.
 */
public class NetworkConfig {
    private String networkName;
    private String appId;
    private Map<String, AdItem> placements;

    public String getNetworkName() {
        return networkName;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, AdItem> getPlacements() {
        return placements;
    }
}
