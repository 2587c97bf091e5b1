/*
 * Request body for registration, serialised with the JSON keys account and password.
 */
package com.ms.sdk.account.fetcher.model;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("account")
    private String account;
    @SerializedName("password")
    private String password;

    /**
     * Each setter returns this, so calls chain while the body is being built.
     */
    public RegisterRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public RegisterRequest setPassword(String password) {
        this.password = password;
        return this;
    }
}
