/*
 * A mutable bean filled through setters; sign has a setter but no getter.
 */
package com.ms.monetize.api.config.model.app;

/**
 * A signed config request: {"token","timestamp","sign"}.
 */
public class AppConfigRequest {
    private String token;
    private String timestamp;
    private String sign;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Nothing checks that sign matches token and timestamp, so setting either of those afterwards
     * leaves the stored sign stale.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
