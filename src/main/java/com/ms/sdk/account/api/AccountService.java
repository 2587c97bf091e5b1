/*
 * Extends login with access to the current user, token and AccountApi.
 */
package com.ms.sdk.account.api;

import com.ms.sdk.account.bean.User;

public interface AccountService extends LoginProvider {

  User getUser();
  String getToken();

  AccountApi getAccountApi();
}
