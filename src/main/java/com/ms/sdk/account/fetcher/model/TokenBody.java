/*
 * Request body holding a single "token" field, built with a chained setter.
 */
package com.ms.sdk.account.fetcher.model;

import com.google.gson.annotations.SerializedName;

public class TokenBody {

    @SerializedName("token")
    private String token;

    public TokenBody setToken(String token) {
        this.token = token;
        return this;
    }
}
