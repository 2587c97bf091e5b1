package com.ms.monetize.api.common;

/**
 * An API answer: {"code": int, "msg": string, "data": T}; code 0 is success.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
