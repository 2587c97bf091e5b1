// Stand-in for Play Billing: what a purchase flow buys.
package com.android.billingclient.api;

public class BillingFlowParams {

    final String sku;
    final String skuType;
    final String orderId;

    private BillingFlowParams(Builder builder) {
        this.sku = builder.sku;
        this.skuType = builder.skuType;
        this.orderId = builder.orderId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String sku;
        private String skuType;
        private String orderId;

        /** The sku to buy. */
        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        /** The sku type (BillingClient.SkuType). */
        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** The developer's id of this order; the purchase carries it as its order id and payload. */
        public Builder setDeveloperPayload(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
