package com.ms.monetize.ads.common.request;

/**
 * The result of a config request. Implementations must implement it (or ResultCallback) directly,
 * with a concrete type argument: ConfigCallback parses the answer into that class.
 */
public interface ConfigListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String reason);
}
