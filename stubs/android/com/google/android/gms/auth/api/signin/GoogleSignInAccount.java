// Stand-in for Google Sign-In: the signed-in account a test set up.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String id;
    private final String email;

    GoogleSignInAccount(String idToken, String id, String email) {
        this.idToken = idToken;
        this.id = id;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
