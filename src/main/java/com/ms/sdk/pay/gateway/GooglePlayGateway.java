/*
 * Runs in-app purchases through the Play billing library and confirms them with the backend before
 * consuming them. init creates a BillingManager on the main thread, which reports setup through
 * onSetupResult. pay builds a SKU id and starts a purchase. Purchase updates arrive in
 * onPurchasesUpdated, are turned into GoogleWalletOrder records and posted back, and each order
 * the server verifies has its token consumed. initCallback, payCallback, billingManager and the
 * postback retry counter are instance state shared by all of these calls.
 */
package com.ms.sdk.pay.gateway;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ms.base.stat.EventTracker;
import com.ms.base.service.ServiceFactory;
import com.ms.sdk.pay.SdkParams;
import com.ms.sdk.pay.api.PostBackApi;
import com.ms.sdk.pay.bean.GPPostBackResult;
import com.ms.sdk.pay.bean.GoogleWalletOrder;
import com.ms.sdk.pay.bean.InitResult;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.billing.BillingManager;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.signing.Threads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePlayGateway implements BillingManager.PayListener, PayGateway {

    // A message per billing response code (index = code, 0..8).
    private static final String[] RESPONSE_MESSAGES = {
            "Success",
            "User canceled",
            "Service unavailable",
            "Billing unavailable",
            "Item unavailable",
            "Developer error",
            "Error",
            "Item already owned",
            "Item not owned",
    };

    private ResultCallback<InitResult> initCallback;
    private ResultCallback<PayResult> payCallback;
    private BillingManager billingManager;
    /**
     * Shared by every postback this instance makes: each failure increments it and a success
     * resets it to 0, so failures from separate purchases add up.
     */
    private int postBackTimes = 0;

    @Override
    public void pay(Activity activity, final Map<String, String> params, ResultCallback<PayResult> callback) {
        // Writes sku_id into the caller's own map before handing it on; for example, appId "a1"
        // and amount "99" give "pf_a1_99".
        params.put("sku_id", buildSkuId(params.get("amount")));
        // Replaced on every pay call, so postback results for any earlier purchase are reported to
        // the most recent callback.
        payCallback = callback;
        // billingManager is set only once the runnable posted by init has run, so pay must come
        // after that.
        billingManager.purchase(activity, params);
    }

    @Override
    public void init(final Context context, final ResultCallback<InitResult> callback) {
        Threads.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Assigned before the manager is built, so onSetupResult finds it when the
                // manager, which gets this object as its listener, reports setup.
                initCallback = callback;
                billingManager = new BillingManager(context, GooglePlayGateway.this);
            }
        });
    }

    private String buildSkuId(String amount) {
        return "pf" + "_" + SdkParams.get("appId") + "_" + amount;
    }

    /**
     * orderId is the newest purchase's order id and gates the callbacks in handlePostBackResults,
     * while purchaseTokens maps each order id to the token that is later consumed.
     */
    private void postBack(final List<GoogleWalletOrder> orders, final Map<String, String> purchaseTokens, final String orderId) {
        ServiceFactory.create(PostBackApi.class).postBack(orders, new ResultCallback<List<GPPostBackResult>>() {
            @Override
            public void onFailure(int code, String msg, Map<String, String> extra) {
                // retry up to three times
                if (postBackTimes < 3) {
                    // Retries with the same arguments while the counter, read at failure time, is
                    // below 3; the counter is then incremented whether or not a retry was made.
                    postBack(orders, purchaseTokens, orderId);
                    EventTracker.track("gp_post_back", "state", "fail",
                            "code", String.valueOf(code), "desc", msg, "gp_post_back_times", String.valueOf(postBackTimes));
                }
                postBackTimes++;
            }

            @Override
            public void onSuccess(List<GPPostBackResult> result, Map<String, String> extra) {
                // A null or empty result is reported as failure -1 and leaves the retry counter
                // unchanged.
                if (result == null || result.isEmpty()) {
                    if (payCallback != null) {
                        payCallback.onFailure(-1, "gp postback response is null", null);
                    }
                    return;
                }

                handlePostBackResults(result, purchaseTokens, orderId);
                postBackTimes = 0;
            }
        });
    }

    private void consumePurchase(String purchaseToken) {
        billingManager.consumePurchase(purchaseToken);
    }

    @Override
    public void onSetupResult(int responseCode) {
        // For example, code 3 reports "Billing unavailable", while a negative code has no table
        // entry and reports "init error".
        if (responseCode != BillingClient.BillingResponse.OK) {
            initCallback.onFailure(responseCode, responseCode > 0 ? RESPONSE_MESSAGES[responseCode] : "init error", null);
        } else {
            initCallback.onSuccess(new InitResult(responseCode, RESPONSE_MESSAGES[responseCode]), null);
        }
    }

    /**
     * Consume results are not used, and nothing else happens after a consume.
     */
    @Override
    public void onConsumed(String purchaseToken, int responseCode) {

    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        switch (responseCode) {
            case BillingClient.BillingResponse.OK:
                handlePurchases(responseCode, purchases);
                break;
            default:
                // Negative codes are dropped without notifying payCallback; positive codes take
                // their message from the table, so 1 gives "User canceled".
                if (responseCode > 0 && payCallback != null) {
                    payCallback.onFailure(responseCode, RESPONSE_MESSAGES[responseCode], null);
                }
        }
    }

    private void handlePurchases(int responseCode, List<Purchase> purchases) {
        // A null or empty list posts nothing back.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        List<GoogleWalletOrder> orders = new ArrayList<>();
        Map<String, String> purchaseTokens = new HashMap<>();
        // Later callbacks need orderId to be a key of purchaseTokens; it stays " " only if no
        // purchase has a positive time.
        String orderId = " ";
        long time = 0L;

        for (Purchase purchase : purchases) {
            long timestamp = purchase.getPurchaseTime();
            // The strict comparison keeps the first of equal times; for times 100, 250, 250 the
            // order with the first 250 is selected.
            if (timestamp > time) {
                orderId = purchase.getOrderId();
                time = timestamp;
            }
            // A repeated order id overwrites the earlier token.
            purchaseTokens.put(purchase.getOrderId(), purchase.getPurchaseToken());

            GoogleWalletOrder order = new GoogleWalletOrder();
            GoogleWalletOrder.PayDetail payDetail = new GoogleWalletOrder.PayDetail();
            payDetail.setOrderId(purchase.getOrderId());
            payDetail.setPackageName(purchase.getPackageName());
            payDetail.setProductId(purchase.getSku());
            payDetail.setPurchaseTime(purchase.getPurchaseTime());
            payDetail.setPurchaseState(purchase.getPurchaseState());
            payDetail.setDeveloperPayload(purchase.getDeveloperPayload());
            payDetail.setPurchaseToken(purchase.getPurchaseToken());
            // Every order carries the batch's responseCode, which is always OK here because only
            // the OK branch calls this method.
            order.setCode(responseCode);
            order.setPayDetail(payDetail);
            order.setPaySign(purchase.getSignature());
            orders.add(order);
        }
        // postback server
        postBack(orders, purchaseTokens, orderId);
    }

    private void handlePostBackResults(List<GPPostBackResult> result, Map<String, String> purchaseTokens, String orderId) {
        for (GPPostBackResult item : result) {

            // A null item ends the loop, so any items after it are not processed.
            if (item == null) {
                return;
            }

            int code = item.getCode();
            switch (code) {
                // Codes 0 and 1 both count as verified. The success callback fires once for each
                // such item, but only when the newest order id has a posted token. The consume
                // uses the item's own order id.
                case 0:
                case 1:
                    if (payCallback != null && purchaseTokens.containsKey(orderId)) {
                        PayResult payResult = new PayResult()
                                .setSdkOrderId(item.getOrderId());
                        payCallback.onSuccess(payResult, null);
                    }
                    consumePurchase(purchaseTokens.get(item.getOrderId()));
                    EventTracker.track("gp_post_back", "state", "success",
                            "code", String.valueOf(code), "order_id", item.getOrderId());
                    break;

                // -1 reports a verification failure under the same order-id check and consumes
                // nothing; any other code is skipped.
                case -1:
                    if (payCallback != null && purchaseTokens.containsKey(orderId)) {
                        payCallback.onFailure(code, "gp " + "verification_failed", null);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
