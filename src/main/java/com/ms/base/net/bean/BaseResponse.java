package com.ms.base.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the response beans: the code and msg the data may carry.
 */
public class BaseResponse<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}
