package com.ms.monetize.api.data.token.model;

/**
 * The config token answer: {"token"}.
 */
public class ConfigTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
