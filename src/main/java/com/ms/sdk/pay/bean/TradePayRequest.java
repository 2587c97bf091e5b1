/*
 * Request that pairs an order ID with the chosen pay method ID, mapped to order_id and
 * pay_method_id. Setters return this so both can be set in one chain.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

public class TradePayRequest {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("pay_method_id")
    private String payMethodId;

    public String getOrderId() {
        return orderId;
    }

    public String getPayMethodId() {
        return payMethodId;
    }

    public TradePayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public TradePayRequest setPayMethodId(String payMethodId) {
        this.payMethodId = payMethodId;
        return this;
    }
}
