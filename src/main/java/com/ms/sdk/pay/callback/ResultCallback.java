package com.ms.sdk.pay.callback;

import java.util.Map;

/**
 * Like com.ms.base.callback.Callback, except both outcomes also carry an extras map.
 */
public interface ResultCallback<T> {

    void onSuccess(T t, Map<String, String> extras);

    void onFailure(int code, String desc, Map<String, String> extras);

}
