package com.ms.base.net.model;

/**
 * A user token, sent as the header "Authorization: Bearer <token>".
 */
public class TokenHeader {

    private final String token;

    private TokenHeader(String token) {
        this.token = token;
    }

    public static TokenHeader from(String token) {
        return new TokenHeader(token);
    }

    /**
     * The value of the Authorization header.
     */
    public String getValue() {
        return "Bearer " + token;
    }
}
