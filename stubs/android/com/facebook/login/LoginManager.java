// Stand-in for Facebook login: a login's result succeeds with the token a test set, else it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {

    /** The request code of the login screen, as the real SDK uses. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();
    private static String nextToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next login result succeeds with this token (used once). */
    public static synchronized void setNextToken(String token) {
        nextToken = token;
    }

    private static synchronized String takeNextToken() {
        String token = nextToken;
        nextToken = null;
        return token;
    }

    /** The result for LOGIN_REQUEST_CODE calls onSuccess with the token a test set, else onCancel. */
    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = takeNextToken();
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(
                            new AccessToken(token, FacebookSdk.getApplicationId())));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity);
    }

    /** No login screen exists here: a test answers this request with any result. */
    private void startLogin(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity");
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
