/*
 * Response for one queried order. It extends BaseResponse with its own type as the parameter and
 * adds amount, order ID, creation time, state and uid, all kept as strings.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;
import com.ms.base.net.bean.BaseResponse;

public class OrderQueryResponse extends BaseResponse<OrderQueryResponse> {

    @SerializedName("amount")
    private String amount;

    @SerializedName("order_id")
    private String orderId;

    /**
     * The JSON key is create_time even though the field and its accessors are named timeEnd.
     */
    @SerializedName("create_time")
    private String timeEnd;

    /**
     * The state key maps to tradeState, and its value is stored as received with no parsing here.
     */
    @SerializedName("state")
    private String tradeState;

    @SerializedName("uid")
    private String uid;

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getUid() {
        return uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
