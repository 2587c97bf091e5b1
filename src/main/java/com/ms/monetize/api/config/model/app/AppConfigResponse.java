package com.ms.monetize.api.config.model.app;

import com.ms.monetize.settings.remote.model.network.NetworkConfig;

import java.util.List;

/**
 * The app config: {"token": the new token, "networks": [NetworkConfig...]}.
 */
public class AppConfigResponse {
    private String token;
    private List<NetworkConfig> networks;

    public String getToken() {
        return token;
    }

    public List<NetworkConfig> getNetworks() {
        return networks;
    }
}
