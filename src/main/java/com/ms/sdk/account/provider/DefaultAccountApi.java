/*
 * Serves the account API by handing login, register and authenticate to a new AccountLoginProvider
 * on each call, with the callback unchanged, while logout works directly on UserSession.
 */
package com.ms.sdk.account.provider;

import android.content.Context;

import com.ms.base.callback.Callback;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.account.api.AccountApi;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.account.login.AccountLoginProvider;
import com.ms.sdk.account.util.UserSession;

import java.util.Map;

public class DefaultAccountApi implements AccountApi {

    private Context context;

    public DefaultAccountApi(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void logout(Callback<Void> callback) {
        User user = UserSession.getUser();
        // Logout needs a current user: without one it fails with -1 and leaves the session alone;
        // with one it clears the session and succeeds with null.
        if (user == null) {
            callback.fail(-1, "No Logined User");
            return;
        }
        UserSession.clearSession();
        callback.success(null);
    }

    @Override
    public void login(Map<String, String> params, final Callback<User> callback) {
        new AccountLoginProvider().login(params, callback);
    }

    @Override
    public void register(Map<String, String> params, Callback<User> callback) {
        new AccountLoginProvider().register(params, callback);
    }

    @Override
    public void authenticate(Map<String, String> params, Callback<User> callback) {
        new AccountLoginProvider().authenticate(params, callback);
        // Tracked once authenticate returns, whether the callback ends in success or in failure.
        EventTracker.track("one_step_login");
    }
}
