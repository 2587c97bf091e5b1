/*
 * Record of one order with amount, order ID, end time, trade state and uid, mapped by Gson.
 * Setters return this so a record can be built in one chain.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

public class OrderRecord{

    /**
     * Held as an int, unlike the string amounts in the request and response classes.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("order_id")
    private String orderId;

    /**
     * Stored as a long number rather than the string time used by OrderQueryResponse.
     */
    @SerializedName("time_end")
    private long timeEnd;

    @SerializedName("trade_state")
    private String tradeState;

    @SerializedName("uid")
    private String uid;

    public int getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getUid() {
        return uid;
    }

    public OrderRecord setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public OrderRecord setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OrderRecord setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
        return this;
    }

    public OrderRecord setTradeState(String tradeState) {
        this.tradeState = tradeState;
        return this;
    }

    public OrderRecord setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
