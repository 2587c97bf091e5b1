package com.ms.base.callback;

/**
 * Result of an asynchronous call: either onSuccess or onFailure. success and fail are short names
 * for the same two calls.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(int code, String desc);

    default void success(T result) {
        onSuccess(result);
    }

    default void fail(int code, String desc) {
        onFailure(code, desc);
    }
}
