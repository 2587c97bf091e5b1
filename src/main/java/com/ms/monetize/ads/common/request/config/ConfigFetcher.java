/*
 * Requests the app config and the mediation config from the server. Both methods build a body with
 * the token, the current time in milliseconds as a decimal string, and a signature. They attach
 * the shared ClientContext and execute the request. The parsed result or the error reaches the
 * listener through the callback from RequestFactory.
 */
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
    public static void fetchAppConfig(String token, ConfigListener<AppConfigResponse> listener) {
        HttpRequest request = RequestFactory.newRequest(listener);
        AppConfigRequest body = new AppConfigRequest();
        body.setToken(token);
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The signature reads the token and timestamp back from the body, so both must be set
        // first. Each endpoint passes its own constant string as the third signing input.
        body.setSign(Signer.sign(body.getToken(), body.getTimestamp(), "monetize_app_config"));
        request.url("https://sdk.adconfig.example/config/v2/app")
                .body(ClientInfo.getInfo(), body)
                .execute();
    }

    public static void fetchMediationConfig(String token,
                                            ConfigListener<AdListResponse> listener) {
        HttpRequest request = RequestFactory.newRequest(listener);
        MediationConfigRequest body = new MediationConfigRequest();
        body.setToken(token);
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(Signer.sign(body.getToken(), body.getTimestamp(), "monetize_config_mediation"));
        request.url("https://sdk.adconfig.example/config/v1/mediation")
                .body(ClientInfo.getInfo(), body)
                .execute();
    }
}
