/*
 * Wraps a list of GoogleWalletOrder items for a post-back call; the field named purchases is sent
 * under the JSON key order_list.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostBackRequest {

    @SerializedName("order_list")
    private List<GoogleWalletOrder> purchases;

    public List<GoogleWalletOrder> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<GoogleWalletOrder> purchases) {
        this.purchases = purchases;
    }

}
