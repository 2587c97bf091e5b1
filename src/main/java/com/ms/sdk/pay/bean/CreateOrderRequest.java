/*
 * Holds the fields of an order-creation request (amount, cp_order_id, detail, payload and uid),
 * all strings mapped to JSON keys by Gson annotations. Setters return the same instance so a
 * request can be filled in one chained expression, and toString renders the fields as key=value
 * pairs joined by &.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

public class CreateOrderRequest {
    @SerializedName("amount")
    private String amount;
    @SerializedName("cp_order_id")
    private String cpOrderId;
    @SerializedName("detail")
    private String detail;
    @SerializedName("payload")
    private String payload;

    @SerializedName("uid")
    private String uid;

    public String getAmount() {
        return amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getDetail() {
        return detail;
    }

    public String getPayload() {
        return payload;
    }

    public String getUid() {
        return uid;
    }

    public CreateOrderRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public CreateOrderRequest setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public CreateOrderRequest setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public CreateOrderRequest setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public CreateOrderRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * The output order differs from the field order: cp_order_id, amount, uid, detail, payload.
     * Values are appended unchanged, so a null field prints as null. For example, cpOrderId A1,
     * amount 6, uid u, detail d and payload p give
     * cp_order_id=A1&amount=6&uid=u&detail=d&payload=p.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("cp_order_id=").append(cpOrderId);
        builder.append("&amount=").append(amount);
        builder.append("&uid=").append(uid);
        builder.append("&detail=").append(detail);
        builder.append("&payload=").append(payload);

        return builder.toString();
    }
}
