/*
 * Builds a signed token request for one placement and posts it, together with the client info, to
 * a fixed config URL. The answer reaches the listener as a ConfigTokenResponse.
 */
package com.ms.monetize.ads.common.request.token.remote;

import com.ms.monetize.ads.common.request.ClientInfo;
import com.ms.monetize.ads.common.request.ConfigListener;
import com.ms.monetize.ads.common.request.RequestFactory;
import com.ms.monetize.api.data.token.model.ConfigTokenResponse;
import com.ms.monetize.api.sign.Signer;

/**
 * Fetches the config token of a placement.
 */
public class TokenFetcher {

    public static void fetchToken(String configKey, String appKey, String placementId,
                                  ConfigListener<ConfigTokenResponse> listener) {
        TokenRequest data = new TokenRequest();
        data.configKey = configKey;
        data.appKey = appKey;
        data.placementId = placementId;
        // The timestamp is made once and used both in the body and in the signature, so the two
        // carry the same millisecond value.
        data.timestamp = String.valueOf(System.currentTimeMillis());
        data.sign = Signer.sign(appKey, data.timestamp, "monetize_config_token");
        // The body is built from the client info and the data object and sent without waiting
        // here; the listener receives the answer later.
        RequestFactory.newRequest(listener)
                .url("https://sdk.adconfig.example/config/v1/token")
                .body(ClientInfo.getInfo(), data)
                .execute();
    }

    /**
     * {"configKey","appKey","placementId","timestamp","sign"}
     */
    private static class TokenRequest {
        String configKey;
        String appKey;
        String placementId;
        String timestamp;
        String sign;
    }
}
