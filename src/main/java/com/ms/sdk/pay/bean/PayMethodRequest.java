package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the pay methods offered to a user.
 */
public class PayMethodRequest {

    @SerializedName("uid")
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
