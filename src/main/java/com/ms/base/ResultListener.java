package com.ms.base;

/**
 * Receives the code, message and data of a parsed answer.
 */
public interface ResultListener {

    void onResult(int code, String msg, Object data);
}
