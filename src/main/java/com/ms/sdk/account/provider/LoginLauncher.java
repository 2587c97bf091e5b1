/*
 * Puts an account login screen behind the AccountService interface. A login call answers straight
 * away if a stored token already yields a user. Otherwise it registers a one-shot local broadcast
 * receiver and then starts LoginActivity, which reports its outcome on the
 * "launch.login.result.action" action. User and token lookups read UserSession, so they reflect
 * whatever token was saved last.
 */
package com.ms.sdk.account.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.base.callback.Callback;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.account.AccountInfo;
import com.ms.sdk.account.activity.LoginActivity;
import com.ms.sdk.account.api.AccountApi;
import com.ms.sdk.account.api.AccountService;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.account.config.AppConfig;
import com.ms.sdk.account.util.UserSession;

import java.util.Map;

public class LoginLauncher implements AccountService {

    private final AccountApi accountApi;
    private Context context;
    private AppConfig config;

    /**
     * The info argument is accepted but never stored.
     */
    public LoginLauncher(Context ctx, AccountApi accountApi, AccountInfo info) {
        this.context = ctx;
        this.accountApi = accountApi;
        this.config = AppConfig.getInstance();
    }

    @Override
    public AccountApi getAccountApi() {
        return accountApi;
    }

    @Override
    public void login(Map<String, String> params, final Callback<User> callback) {
        EventTracker.track("launchLogin");
        User user = getUser();
        if (user != null) {
            callback.success(user);
            return;
        }

        // LoginActivity reports its result through a local broadcast
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // A new receiver is registered for each call that reaches this point. Registering it
        // before the activity starts means no result can arrive unobserved.
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first means this receiver handles exactly one result.
                broadcastManager.unregisterReceiver(this);

                // A result broadcast with no "code" extra counts as failure code -1.
                int code = intent.getIntExtra("code", -1);
                if (code == 0) {
                    // The user is read again from the stored token rather than from the intent.
                    callback.success(UserSession.getUser());
                } else {
                    String desc = intent.getStringExtra("desc");
                    callback.fail(code, desc);
                }
            }
        }, new IntentFilter("launch.login.result.action"));

        Intent startIntent = new Intent(context, LoginActivity.class);
        // Android requires this flag when an activity is started from a Context that is not an
        // Activity.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    @Override
    public User getUser() {
        return UserSession.getUser();
    }

    @Override
    public String getToken() {
        return UserSession.getToken();
    }
}
