/*
 * Response body that exposes the "token" field; it extends BaseResponse typed with itself.
 */
package com.ms.sdk.account.fetcher.model;

import com.google.gson.annotations.SerializedName;
import com.ms.base.net.bean.BaseResponse;

public class TokenResponse extends BaseResponse<TokenResponse> {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
