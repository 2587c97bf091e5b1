/*
 * Receives the outcome of an asynchronous request: a value, or an error code, message and optional
 * JSON.
 */
package com.ms.sdk.account.config;

import com.google.gson.JsonObject;

public interface ConfigCallback<T> {

  void onSuccess(T response);

  void onFailure(int errorCode, String errorMessage, JsonObject response);
}
