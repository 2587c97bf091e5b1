/*
 * Account-and-password login, registration and device-based login against the user center. Each
 * public method wraps the caller's callback in a MainThreadCallback, runs the request in the
 * background, and on success saves the returned token to UserSession before passing on
 * UserSession.getUser(). Failures pass the fetcher's code and message through unchanged. logout
 * has an empty body.
 */
package com.ms.sdk.account.login;

import com.ms.base.callback.Callback;
import com.ms.base.info.AppInfo;
import com.ms.base.info.DeviceInfo;
import com.ms.sdk.account.api.AccountApi;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.account.fetcher.LoginFetcher;
import com.ms.sdk.account.fetcher.OneClickLoginFetcher;
import com.ms.sdk.account.fetcher.RegisterFetcher;
import com.ms.sdk.account.fetcher.model.DeviceRequest;
import com.ms.sdk.account.fetcher.model.LoginRequest;
import com.ms.sdk.account.fetcher.model.RegisterRequest;
import com.ms.sdk.account.fetcher.model.TokenResponse;
import com.ms.sdk.account.util.TaskRunner;
import com.ms.sdk.account.util.UserSession;
import com.ms.sdk.pay.callback.MainThreadCallback;

import java.util.Map;

/**
 * 统一用户体系登录接口
 */
public class AccountLoginProvider implements AccountApi {

  @Override
  public void logout(Callback<Void> callback) {

  }

  @Override
  public void login(final Map<String, String> params, Callback<User> callback) {
    final MainThreadCallback<User> mainCallback = new MainThreadCallback<>(callback);
    TaskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        // Missing "account" or "password" entries come back as null and are sent as such.
        String account = params.get("account");
        String password = params.get("password");
        new LoginFetcher().request(new LoginRequest()
            .setAccount(account)
            .setPassword(password), null, new Callback<TokenResponse>() {
          @Override
          public void onFailure(int errorCode, String errorMessage) {
            mainCallback.onFailure(errorCode, errorMessage);
          }

          @Override
          public void onSuccess(TokenResponse response) {
            // The token is saved before getUser is read, so the user handed on is read after the
            // session update.
            UserSession.saveToken(response.getToken());
            mainCallback.onSuccess(UserSession.getUser());
          }
        }, TokenResponse.class);
      }
    });
  }

  @Override
  public void register(final Map<String, String> params, Callback<User> callback) {
    final MainThreadCallback<User> mainCallback = new MainThreadCallback<>(callback);
    TaskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        String account = params.get("account");
        String password = params.get("password");
        new RegisterFetcher().request(new RegisterRequest()
            .setAccount(account)
            .setPassword(password), null, new Callback<TokenResponse>() {
          @Override
          public void onFailure(int errorCode, String errorMessage) {
            mainCallback.onFailure(errorCode, errorMessage);
          }

          @Override
          public void onSuccess(TokenResponse response) {
            UserSession.saveToken(response.getToken());
            mainCallback.onSuccess(UserSession.getUser());
          }
        }, TokenResponse.class);
      }
    });
  }

  /**
   * Ignores params; identity comes only from the device id and install id.
   */
  @Override
  public void authenticate(Map<String, String> params, Callback<User> callback) {
    final MainThreadCallback<User> mainCallback = new MainThreadCallback<>(callback);
    TaskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        String deviceId = DeviceInfo.getDeviceId();
        String installId = AppInfo.getInstallId();
        new OneClickLoginFetcher().request(new DeviceRequest()
            .setDeviceId(deviceId)
            .setInstallId(installId), null, new Callback<TokenResponse>() {
          @Override
          public void onFailure(int errorCode, String errorMessage) {
            mainCallback.onFailure(errorCode, errorMessage);
          }

          @Override
          public void onSuccess(TokenResponse response) {
            UserSession.saveToken(response.getToken());
            mainCallback.onSuccess(UserSession.getUser());
          }
        }, TokenResponse.class);
      }
    });
  }
}
