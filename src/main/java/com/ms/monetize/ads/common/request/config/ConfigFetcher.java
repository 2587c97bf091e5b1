package com.ms.monetize.ads.common.request.config;

import com.ms.monetize.ads.common.request.ClientInfo;
import com.ms.monetize.ads.common.request.ConfigListener;
import com.ms.monetize.ads.common.request.RequestFactory;
import com.ms.monetize.api.config.model.app.AppConfigRequest;
import com.ms.monetize.api.config.model.app.AppConfigResponse;
import com.ms.monetize.api.config.model.mediation.MediationConfigRequest;
import com.ms.monetize.api.data.mediation.model.AdListResponse;
import com.ms.monetize.api.sign.Signer;
import com.ms.monetize.http.request.HttpRequest;

public class ConfigFetcher {
    /**
     * Requests the app config, with the result parsed as AppConfigResponse.
     */
    public static void fetchAppConfig(String token, ConfigListener<AppConfigResponse> listener) {
        HttpRequest request = RequestFactory.newRequest(listener);
        AppConfigRequest 参数 = new AppConfigRequest();
        参数.setToken(token);
        参数.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The signature covers the token and timestamp read back from the request, so both must be
        // set first. The last argument differs per endpoint, so a signature for one endpoint won't
        // match the other.
        参数.setSign(Signer.sign(参数.getToken(), 参数.getTimestamp(), "monetize_app_config"));
        request.url("https://sdk.adconfig.example/config/v2/app")
                .body(ClientInfo.getInfo(), 参数)
                .execute();
    }

    /**
     * Same flow as fetchAppConfig, but with the mediation endpoint and its own signing argument.
     */
    public static void fetchMediationConfig(String token,
                                            ConfigListener<AdListResponse> listener) {
        HttpRequest request = RequestFactory.newRequest(listener);
        MediationConfigRequest 参数 = new MediationConfigRequest();
        参数.setToken(token);
        参数.setTimestamp(String.valueOf(System.currentTimeMillis()));
        参数.setSign(Signer.sign(参数.getToken(), 参数.getTimestamp(), "monetize_config_mediation"));
        request.url("https://sdk.adconfig.example/config/v1/mediation")
                .body(ClientInfo.getInfo(), 参数)
                .execute();
    }
}
