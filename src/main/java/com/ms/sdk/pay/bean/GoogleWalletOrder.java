/*
 * Builds the JSON body that reports a Play purchase: setters fill the fields, and each
 * SerializedName fixes its snake_case key, so payDetail goes out as pay_detail with PayDetail's
 * fields nested beneath it. Neither class has getters, so only a serializer reads the values.
 */
package com.ms.sdk.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One Google Play purchase posted back to the server: its response code, details and signature.
 */
public class GoogleWalletOrder {

    @SerializedName("code")
    private int code;
    @SerializedName("pay_detail")
    private PayDetail payDetail;
    /**
     * The signature over the purchase details, sent next to them.
     */
    @SerializedName("pay_sign")
    private String paySign;

    public void setCode(int code) {
        this.code = code;
    }

    public void setPayDetail(PayDetail payDetail) {
        this.payDetail = payDetail;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    /**
     * The purchase as the billing library reports it; developer_payload names the server's order.
     */
    public static class PayDetail {
        /**
         * The order id of the purchase itself, not the server's; developer_payload carries that
         * one.
         */
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("product_id")
        private String productId;
        /**
         * A long, so millisecond timestamps fit; an int would overflow.
         */
        @SerializedName("purchase_time")
        private long purchaseTime;
        @SerializedName("purchase_state")
        private int purchaseState;
        @SerializedName("developer_payload")
        private String developerPayload;
        @SerializedName("purchase_token")
        private String purchaseToken;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setPurchaseTime(long purchaseTime) {
            this.purchaseTime = purchaseTime;
        }

        public void setPurchaseState(int purchaseState) {
            this.purchaseState = purchaseState;
        }

        public void setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }
    }
}
