/*
 * Carries a post-back result made of an integer code and an order ID, which Gson maps to and from
 * the JSON keys code and order_id.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

public class GPPostBackResult {

    @SerializedName("code")
    private int code;
    @SerializedName("order_id")
    private String orderId;

    public int getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
