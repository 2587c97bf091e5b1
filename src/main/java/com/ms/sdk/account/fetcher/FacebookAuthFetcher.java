/*
 * Fetcher for the "auth/facebook" path, which posts a TokenRequest and expects a TokenResponse.
 */
package com.ms.sdk.account.fetcher;

import com.ms.sdk.account.fetcher.model.TokenRequest;
import com.ms.sdk.account.fetcher.model.TokenResponse;

public class FacebookAuthFetcher extends ApiFetcher<TokenRequest, TokenResponse> {

    @Override
    protected String getPath() {
        return "auth/facebook";
    }
}
