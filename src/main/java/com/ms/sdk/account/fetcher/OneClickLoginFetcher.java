/*
 * Fetcher for the "login/oneclick" path, which posts device identifiers and expects a
 * TokenResponse in return.
 */
package com.ms.sdk.account.fetcher;

import com.ms.sdk.account.fetcher.model.DeviceRequest;
import com.ms.sdk.account.fetcher.model.TokenResponse;

public class OneClickLoginFetcher extends ApiFetcher<DeviceRequest, TokenResponse> {

    @Override
    protected String getPath() {
        return "login/oneclick";
    }
}
