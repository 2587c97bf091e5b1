/*
 * Facebook sign-in in two stages. login registers a one-shot local broadcast receiver, then starts
 * FacebookLoginActivity, which reports back with a code, description and Facebook access token.
 * handleLoginResult records the outcome with EventTracker. On code 0 it exchanges the Facebook
 * token with the user center through FacebookAuthFetcher, saves the returned token and passes on
 * UserSession.getUser(); on any other code it fails at once. register and authenticate throw
 * instead of calling back.
 */
package com.ms.sdk.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.base.callback.Callback;
import com.ms.base.component.ContextHolder;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.account.activity.FacebookLoginActivity;
import com.ms.sdk.account.api.AccountApi;
import com.ms.sdk.account.api.LoginProvider;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.account.fetcher.FacebookAuthFetcher;
import com.ms.sdk.account.fetcher.model.TokenRequest;
import com.ms.sdk.account.fetcher.model.TokenResponse;
import com.ms.sdk.account.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook登录接口
 */
public class FacebookLoginProvider implements AccountApi, LoginProvider {

  @Override
  public void logout(Callback<Void> callback) {

  }

  @Override
  public void login(Map<String, String> params, final Callback<User> callback) {
    final Context context = ContextHolder.get();
    final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
    // 注册代理执行结果接收器
    broadcastManager.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Unregistering on the first delivery makes each login call handle exactly one result.
        broadcastManager.unregisterReceiver(this);
        // A result without "code" reads as -1 and so takes the failure path.
        final int code = intent.getIntExtra("code", -1);
        final String desc = intent.getStringExtra("desc");
        final String facebookToken = intent.getStringExtra("token.access");
        handleLoginResult(code, desc, facebookToken, callback);
      }
    }, new IntentFilter("facebook.login.result.action"));
    // 启动代理执行Facebook登录
    Intent fb = new Intent(ContextHolder.get(), FacebookLoginActivity.class);
    // NEW_TASK lets the activity start from the holder's context even when it is not an Activity.
    fb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(fb);
  }

  private void handleLoginResult(int code, final String desc, String facebookToken, final Callback<User> callback) {
    // Reported before branching, so both failed and successful Facebook attempts are tracked, even
    // when the later server exchange fails.
    reportResult(code, desc);
    boolean successful = code == 0;
    // 回调用户自定义处理结果
    if (!successful) {
      callback.onFailure(code, desc);
      return;
    }
    // 请求用户中心服务端进行Facebook登录验证，同时完成相关登录
    FacebookAuthFetcher fetcher = new FacebookAuthFetcher();
    fetcher.request(new TokenRequest().withToken(facebookToken), null, new Callback<TokenResponse>() {
      @Override
      public void onFailure(int errorCode, String errorMessage) {
        callback.onFailure(errorCode, errorMessage);
      }

      @Override
      public void onSuccess(TokenResponse response) {
        // A null response leaves the stored token unchanged, yet success is still reported with
        // whatever user UserSession holds.
        if (response != null) {
          UserSession.saveToken(response.getToken());
        }
        callback.onSuccess(UserSession.getUser());
      }
    }, TokenResponse.class);
  }

  private void reportResult(int code, String desc) {
    Map<String, String> params = new HashMap<>();
    params.put("provider", "facebook");
    params.put("state", code == 0 ? "success" : "fail");
    params.put("code", String.valueOf(code));
    // desc may be null here, e.g. when the result broadcast carries no "desc".
    params.put("desc", desc);
    EventTracker.report("login", params);
  }

  @Override
  public void register(Map<String, String> params, Callback<User> callback) {
    // Throws immediately on the caller's thread; the callback is never invoked, so callers must
    // catch this.
    throw new RuntimeException("facebook account should register on http://www.facebook.com");
  }

  @Override
  public void authenticate(Map<String, String> params, Callback<User> callback) {
    throw new RuntimeException("facebook account should register on http://www.facebook.com");
  }
}
