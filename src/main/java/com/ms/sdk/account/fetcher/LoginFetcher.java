/*
 * Fetcher for the "login" path, which posts account credentials and expects a TokenResponse.
 */
package com.ms.sdk.account.fetcher;

import com.ms.sdk.account.fetcher.model.LoginRequest;
import com.ms.sdk.account.fetcher.model.TokenResponse;

public class LoginFetcher extends ApiFetcher<LoginRequest, TokenResponse> {

    @Override
    protected String getPath() {
        return "login";
    }
}
