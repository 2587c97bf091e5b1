/*
 * Result of a payment, holding the CP order ID, SDK order ID, amount, state, uid, payload and a
 * payment URL. It implements Serializable so instances can pass through Java serialization.
 * Setters return this so the fields can be filled in one chain.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayResult implements Serializable {

    @SerializedName("amount")
    private String amount;
    @SerializedName("cp_order_id")
    private String cpOrderId;
    /**
     * This field has no SerializedName, so under Gson's default naming policy the key is the field
     * name payUrl. Every other field maps to a snake_case key.
     */
    private String payUrl;
    @SerializedName("payload")
    private String payload;
    /**
     * The sdk_order_id is kept apart from cp_order_id, so both identifiers travel together in one
     * result.
     */
    @SerializedName("sdk_order_id")
    private String sdkOrderId;
    @SerializedName("state")
    private String state;
    @SerializedName("uid")
    private String uid;

    public String getAmount() {
        return amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getPayload() {
        return payload;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public String getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public PayResult setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayResult setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public PayResult setPayUrl(String payUrl) {
        this.payUrl = payUrl;
        return this;
    }

    public PayResult setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public PayResult setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
        return this;
    }

    public PayResult setState(String state) {
        this.state = state;
        return this;
    }

    public PayResult setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
