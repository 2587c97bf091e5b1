package com.ms.monetize.ads.common.request;

/**
 * A ConfigListener whose failure is named onError.
 */
public interface ResultCallback<T> extends ConfigListener<T> {
    void onError(int code, String reason);

    @Override
    default void onFailure(int code, String reason) {
        onError(code, reason);
    }
}
