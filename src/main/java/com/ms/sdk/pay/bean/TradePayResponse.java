/*
 * Response to a trade-pay request, extending BaseResponse with its own type and adding a pay_url
 * string that can be set in a chain.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;
import com.ms.base.net.bean.BaseResponse;

public class TradePayResponse extends BaseResponse<TradePayResponse> {

    @SerializedName("pay_url")
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }

    public TradePayResponse setPayUrl(String payUrl) {
        this.payUrl = payUrl;
        return this;
    }
}
