package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;
import com.ms.base.net.bean.BaseResponse;

/**
 * The created order: the server's id of it.
 */
public class CreateOrderResponse extends BaseResponse<CreateOrderResponse> {

    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
