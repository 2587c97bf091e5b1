/*
 * Fetcher for the "register" path, which posts a RegisterRequest and expects a TokenResponse.
 */
package com.ms.sdk.account.fetcher;

import com.ms.sdk.account.fetcher.model.RegisterRequest;
import com.ms.sdk.account.fetcher.model.TokenResponse;

public class RegisterFetcher extends ApiFetcher<RegisterRequest, TokenResponse> {

    @Override
    protected String getPath() {
        return "register";
    }
}
