/*
 * Defines an asynchronous result contract: a typed success value, or an error code, message and
 * JSON extras.
 */
package com.ms.sdk.pay.api;

import com.google.gson.JsonObject;

public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(int code, String error, JsonObject extra);
}
