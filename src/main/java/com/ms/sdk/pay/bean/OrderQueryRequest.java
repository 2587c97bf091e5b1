/*
 * Request body for an order query: a list of order IDs under order_id_list plus a uid, with Gson
 * mapping each field to its key.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderQueryRequest {
    /**
     * The m-prefixed field is reached through getOrderList and setOrderList, and the setter stores
     * the list reference as given.
     */
    @SerializedName("order_id_list")
    private List<String> mOrderList;

    @SerializedName("uid")
    private String uid;

    public List<String> getOrderList() {
        return mOrderList;
    }

    public String getUid() {
        return uid;
    }

    public void setOrderList(List<String> orderList) {
        mOrderList = orderList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
