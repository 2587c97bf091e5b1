// Stand-in for Play Billing: unpaid unless a test sets it to pay; keeps what was bought and not consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static volatile boolean paying;
    private static volatile int setupResponse = BillingResponse.OK;
    /** Bought and not consumed, across clients, as the store keeps them. */
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook: true makes later purchase flows pay; false (the default) makes them cancel. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** Test hook: the code later setups answer (a store that can't be reached answers 2). */
    public static void setSetupResponse(int code) {
        setupResponse = code;
    }

    /** Test hook: back to unpaid, with nothing owned and setups answering OK. */
    public static void reset() {
        paying = false;
        setupResponse = BillingResponse.OK;
        owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Setup answers OK unless a test set another code. */
    public void startConnection(final BillingClientStateListener stateListener) {
        final int code = setupResponse;
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(code);
            }
        });
    }

    /**
     * Launches at once (OK); the result comes to the PurchasesUpdatedListener: ITEM_ALREADY_OWNED
     * when the sku is owned, else USER_CANCELED, or when paying, OK with the new purchase.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final boolean pay = paying;
        post(new Runnable() {
            @Override
            public void run() {
                for (Purchase purchase : owned) {
                    if (TextUtils.equals(purchase.getSku(), params.sku)) {
                        listener.onPurchasesUpdated(BillingResponse.ITEM_ALREADY_OWNED, null);
                        return;
                    }
                }
                if (!pay) {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                    return;
                }
                Purchase purchase = new Purchase(params.orderId, context.getPackageName(),
                        params.sku, System.currentTimeMillis(), UUID.randomUUID().toString(),
                        params.skuType);
                owned.add(purchase);
                listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            }
        });
        return BillingResponse.OK;
    }

    /** The purchases of this type bought and not consumed. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (skuType.equals(purchase.skuType)) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    /** OK when an owned purchase had this token (it is no longer owned), else ITEM_NOT_OWNED. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        post(new Runnable() {
            @Override
            public void run() {
                int code = BillingResponse.ITEM_NOT_OWNED;
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(purchaseToken) && owned.remove(purchase)) {
                        code = BillingResponse.OK;
                    }
                }
                consumeListener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
