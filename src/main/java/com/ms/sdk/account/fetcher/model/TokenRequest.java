/*
 * Request body holding a single "token" field, serialised under the key token.
 */
package com.ms.sdk.account.fetcher.model;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName("token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Chaining variant of setToken that returns this.
     */
    public TokenRequest withToken(String token) {
        setToken(token);
        return this;
    }
}
