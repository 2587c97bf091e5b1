package com.ms.sdk.account.api;

import com.ms.base.callback.Callback;
import com.ms.sdk.account.bean.User;

import java.util.Map;

/**
 * Single login entry. AccountPlugin passes null params when it uses the google and facebook
 * providers.
 */
public interface LoginProvider {
  /**
   * 登录
   *
   * @param params params
   * @param callback callback
   */
  void login(Map<String, String> params, Callback<User> callback);
}
