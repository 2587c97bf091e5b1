// Stand-in for Facebook login: the access token a test set, with the app id it was issued for.
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String applicationId;

    public AccessToken(String token, String applicationId) {
        this.token = token;
        this.applicationId = applicationId;
    }

    public String getToken() {
        return token;
    }
}
