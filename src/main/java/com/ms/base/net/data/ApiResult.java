package com.ms.base.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A server answer: {"code": int, "msg": string, "data": any}. Code 0 is success.
 */
public class ApiResult<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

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
