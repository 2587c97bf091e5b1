// Stand-in for Play Billing: a purchase the stand-in made.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final String purchaseToken;
    final String skuType;

    Purchase(String orderId, String packageName, String sku, long purchaseTime,
             String purchaseToken, String skuType) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.skuType = skuType;
    }

    /** Order id: the one the flow was launched with (BillingFlowParams.Builder.setDeveloperPayload). */
    public String getOrderId() {
        return orderId;
    }

    /** Package name of the app. */
    public String getPackageName() {
        return packageName;
    }

    /** Sku. */
    public String getSku() {
        return sku;
    }

    /** Purchase time in milliseconds. */
    public long getPurchaseTime() {
        return purchaseTime;
    }

    /** Purchase token, which consumes it. */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Purchase state: 0, purchased. */
    public int getPurchaseState() {
        return 0;
    }

    /** Developer payload: the order id the flow was launched with. */
    public String getDeveloperPayload() {
        return orderId;
    }

    /** Signature: empty, the stand-in has no signing key. */
    public String getSignature() {
        return "";
    }

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
