package com.ms.sdk.pay.bean;

/**
 * Outcome of a gateway's init: the code and its message.
 */
public class InitResult {
    private final int code;
    private final String msg;

    public InitResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
