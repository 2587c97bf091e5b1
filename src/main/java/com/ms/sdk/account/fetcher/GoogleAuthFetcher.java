/*
 * Fetcher for the "auth/google" path, which posts a TokenBody and expects a TokenResponse.
 */
package com.ms.sdk.account.fetcher;

import com.ms.sdk.account.fetcher.model.TokenBody;
import com.ms.sdk.account.fetcher.model.TokenResponse;

public class GoogleAuthFetcher extends ApiFetcher<TokenBody, TokenResponse> {

    @Override
    protected String getPath() {
        return "auth/google";
    }
}
