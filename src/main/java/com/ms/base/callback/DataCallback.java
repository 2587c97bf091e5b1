package com.ms.base.callback;

/**
 * Gets the data of a call, or null when the call failed.
 */
public interface DataCallback<T> {

    void onResult(T data);
}
