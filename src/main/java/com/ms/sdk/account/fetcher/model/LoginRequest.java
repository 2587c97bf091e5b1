/*
 * Request body for login, serialised with the JSON keys account and password.
 */
package com.ms.sdk.account.fetcher.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("account")
    private String account;
    @SerializedName("password")
    private String password;

    /**
     * Each setter returns this, so calls chain while the body is being built.
     */
    public LoginRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }
}
