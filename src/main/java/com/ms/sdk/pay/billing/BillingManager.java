/*
 * Wraps the Google Play Billing BillingClient for one-time in-app purchases and forwards its
 * results to a PayListener. The constructor builds the client with this object as its purchase
 * listener, connects, and on successful setup queries owned in-app purchases. Each client call
 * goes through runWhenConnected, which either runs the work at once or first starts a connection.
 * Purchase and query results funnel into onPurchasesUpdated, which decides what reaches the
 * listener. Consumption results go straight to onConsumed.
 */
package com.ms.sdk.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ms.base.debug.Logger;

import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {
    public static final String TAG = BillingManager.class.getSimpleName();

    private final BillingClient billingClient;

    /**
     * Set true only by a successful setup callback and false on disconnect; runWhenConnected reads
     * it to decide whether to reconnect first.
     */
    private boolean connected = false;

    /**
     * Receives setup, purchase and consumption callbacks. startConnection checks it for null, but
     * the purchase and consume paths call it directly, so those paths need it to be non-null.
     */
    private final PayListener listener;

    public BillingManager(Context context, PayListener listener) {
        this.listener = listener;

        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        // Once setup succeeds, owned in-app purchases are queried, so an item that was already
        // bought is reported to the listener as an OK update.
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryInAppPurchases();
            }
        });

    }

    private void launchPurchaseFlow(final Activity activity, final Map<String, String> params, final String productType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // The params map must hold order_id and sku_id, and a missing key yields null. The
                // order ID is sent along as the developer payload.
                String orderId = params.get("order_id");
                String productId = params.get("sku_id");
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                        .setSku(productId)   // SKU ID
                        .setType(productType)  // SkuType.SUB or SkuType.INAPP
                        .setDeveloperPayload(orderId);
                // Launch the billing flow
                int responseCode = billingClient.launchBillingFlow(activity, builder.build());
                // A failed launch goes through onPurchasesUpdated with no list, so USER_CANCELED
                // and ITEM_ALREADY_OWNED get their usual handling while other codes are dropped.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    //错误
                    onPurchasesUpdated(responseCode, null);
                }
            }
        });
    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        if (billingClient == null) {
            return;
        }

        int responseCode = result.getResponseCode();
        // Only an OK query result is forwarded, reusing the purchase-update path; any other code
        // ends here with no callback.
        if (responseCode == BillingClient.BillingResponse.OK) {
            onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());
        }

    }

    /**
     * If setup fails, the runnable never runs and the failure shows only through onSetupResult.
     * Each call made while disconnected starts its own connection.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    private void queryPurchasesByType(final String type) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult result = billingClient.queryPurchases(type);
                onQueryPurchasesFinished(result);
            }
        });
    }

    public void queryInAppPurchases() {
        queryPurchasesByType(BillingClient.SkuType.INAPP);
    }

    /**
     * ITEM_ALREADY_OWNED gives no direct callback. It re-queries instead, and if that query
     * returns OK the listener gets onPurchasesUpdated(OK, ownedList). Codes not listed fall into
     * the empty default and are ignored.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        switch (responseCode) {
            case BillingClient.BillingResponse.OK:
                listener.onPurchasesUpdated(responseCode, purchases);
                Logger.debug(TAG, "BillingClient.BillingResponse.OK");
                break;
            case BillingClient.BillingResponse.USER_CANCELED:
                //用户取消购买
                Logger.debug(TAG, "USER_CANCELED");
                listener.onPurchasesUpdated(responseCode, null);
                break;
            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                Logger.debug(TAG, "item already owned");
                queryInAppPurchases();
                break;

            default:
        }
    }

    /**
     * Only in-app products can be bought here, since launchPurchaseFlow is private and is called
     * only with INAPP.
     */
    public void purchase(Activity activity, Map<String, String> params) {
        launchPurchaseFlow(activity, params, BillingClient.SkuType.INAPP);
    }

    /**
     * Each setup code is reported to the listener before the OK check. A disconnect only clears
     * the flag, and no reconnect happens until the next runWhenConnected call.
     */
    public void startConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (listener != null) {
                    listener.onSetupResult(responseCode);
                }
                if (responseCode == BillingClient.BillingResponse.OK) {
                    connected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public void consumePurchase(final String token) {
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String outToken) {
                // BillingManager.this is needed because the local variable named listener shadows
                // the field.
                BillingManager.this.listener.onConsumed(outToken, responseCode);
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.consumeAsync(token, listener);
            }
        });
    }

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface PayListener {

        /**
         * Called with the response code of the billing client setup.
         */
        void onSetupResult(int responseCode);

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        /**
         * Called when consumption was finished.
         */

        void onConsumed(String token, int responseCode);
    }

}
