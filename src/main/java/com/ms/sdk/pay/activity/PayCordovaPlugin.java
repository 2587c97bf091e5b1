/*
 * Cordova plugin named "pay" that gives the pay web page access to payment actions. execute maps
 * each action name to a handler, and most handlers call the PaySdk API with the base params passed
 * in at construction. Some results go back to the page's JS callback (record, payMethodList,
 * get_application_label). Payment outcomes go out as a local "web.pay.result" broadcast, which
 * PayActivity relays before closing. Bridge access is granted to https pages on the configured pay
 * URL's host and port, and navigation or requests to URLs starting with "https" are allowed.
 */
package com.ms.sdk.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.base.debug.Logger;
import com.ms.base.net.data.JsonUtil;
import com.ms.base.stat.EventTracker;
import com.ms.base.info.AppInfo;
import com.ms.base.util.Notifier;
import com.ms.sdk.account.util.StringUtils;
import com.ms.sdk.pay.PaySdk;
import com.ms.sdk.pay.bean.OrderQueryRequest;
import com.ms.sdk.pay.bean.OrderQueryResponse;
import com.ms.sdk.pay.bean.PayMethod;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCordovaPlugin extends CordovaPlugin {
    /**
     * Used as the log tag in every debug message here.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Base request params from the launching activity. "uid" is read from this map for order
     * queries, and pay and listPayMethods send copies of it, so the map itself is never changed
     * here.
     */
    private Map<String, String> params;

    public PayCordovaPlugin(Map<String, String> params) {
        this.params = params;
    }

    private void goBack() {
        // Web view history must be handled on the UI thread, while execute can be called on
        // another thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.backHistory();
                } else {
                    // not more web history, close page.
                    closePage();
                }
            }
        });
    }

    /**
     * Carries no "data" extra, so PayActivity relays null data alongside the failure code and
     * desc.
     */
    private void broadcastResult(int code, String desc) {
        Intent intent = new Intent();
        intent.setAction("web.pay.result");
        intent.putExtra("code", code);
        intent.putExtra("desc", desc);
        LocalBroadcastManager.getInstance(cordova.getContext()).sendBroadcast(intent);
    }

    /**
     * Queries just this one order for the base uid. Success broadcasts the order's state and
     * failure broadcasts the error code, so either way PayActivity ends the page.
     */
    private void queryOrder(String orderId) {
        OrderQueryRequest request = new OrderQueryRequest();
        request.setOrderList(Arrays.asList(orderId));
        request.setUid(params.get("uid"));
        PaySdk.getInstance().getApi().queryOrders(request, new ResultCallback<List<OrderQueryResponse>>() {
            @Override
            public void onSuccess(List<OrderQueryResponse> results, Map<String, String> extras) {
                broadcastOrderResult(results);
            }

            @Override
            public void onFailure(int code, String desc, Map<String, String> extras) {
                broadcastResult(code, desc);
            }
        });
    }

    private void broadcastOrderResult(List<OrderQueryResponse> queryResponses) {
        Intent intent = new Intent();
        PayResult payResult = null;
        // Only the first response is used. With a null or empty list, payResult stays null and no
        // "code" is put, so PayActivity reads -1.
        if (queryResponses != null && !queryResponses.isEmpty()) {
            OrderQueryResponse queryResponse = queryResponses.get(0);
            payResult = new PayResult()
                    .setAmount(queryResponse.getAmount())
                    .setSdkOrderId(queryResponse.getOrderId())
                    .setState(queryResponse.getTradeState())
                    .setUid(queryResponse.getUid());
            intent.putExtra("code", 0);
        }
        intent.setAction("web.pay.result");
        intent.putExtra("data", JsonUtil.toJson(payResult));
        LocalBroadcastManager.getInstance(cordova.getContext()).sendBroadcast(intent);
    }

    private void getApplicationLabel(CallbackContext callbackContext) {
        callbackContext.success(AppInfo.getApplicationLabel());
    }

    /**
     * Page values override base params with the same key. For example, base {uid: u1, order_id: a}
     * plus page {order_id: b} sends uid u1 and order_id b. A null argument shows a toast and
     * broadcasts nothing, so the page stays open.
     */
    private void pay(JSONObject data) {
        if (data == null) {
            Notifier.show("empty params");
            return;
        }

        Map<String, String> map = new HashMap<>(params);

        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = data.optString(key);
            map.put(key, value);
        }


        PaySdk.getInstance().getApi().pay(cordova.getActivity(), map, new ResultCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult, Map<String, String> extras) {
                if (payResult != null) {
                    String payUrl = payResult.getPayUrl();
                    // A non-empty pay URL is loaded in the same web view and nothing is broadcast
                    // yet. Otherwise the order named by "order_id" in the merged map is queried to
                    // get its final state.
                    if (!StringUtils.isEmpty(payUrl)) {
                        // 需要拉取收银台
                        loadUrl(payUrl);
                    } else {
                        // 第三方支付
                        String orderId = map.get("order_id");
                        queryOrder(orderId);
                    }
                } else {
                    // A success with no result is reported through the failure path as code -1, so
                    // the page still closes with a result.
                    onFailure(-1, "internal error", extras);
                    Logger.debug(tag, "onSuccess but PayResult  is null");
                }
            }

            @Override
            public void onFailure(int code, String desc, Map<String, String> extras) {
                Logger.debug(tag, "failure code [%d] desc -> %s", code, desc);
                broadcastResult(code, desc);
            }
        });
    }

    /**
     * Reports to the page's JS callback rather than by broadcast, so the activity stays open. A
     * null argument returns an error JSON with code -1.
     */
    private void queryOrderStatus(JSONObject data, final CallbackContext callbackContext) {
        if (data == null) {
            callbackContext.error(new ErrorResult(-1, "empty params").toJson());
            return;
        }

        final List<String> orders = new ArrayList<>();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Only the "order_id" key is collected, and JSON object keys are unique, so the list
            // holds at most one id.
            if ("order_id".equals(key)) {
                String value = data.optString(key);
                orders.add(value);
            }
        }

        OrderQueryRequest request = new OrderQueryRequest();
        request.setUid(params.get("uid"));
        // With no "order_id", the order list is left unset and the request carries only the uid.
        if (!orders.isEmpty()) {
            request.setOrderList(orders);
        }

        PaySdk.getInstance().getApi().queryOrders(request, new ResultCallback<List<OrderQueryResponse>>() {
            @Override
            public void onSuccess(List<OrderQueryResponse> results, Map<String, String> extras) {
                callbackContext.success(JsonUtil.toJson(results));
            }

            @Override
            public void onFailure(int code, String desc, Map<String, String> extras) {
                callbackContext.error(new ErrorResult(code, desc).toJson());
            }
        });
    }

    private void closePage() {
        cordova.getActivity().finish();
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void getPayMethodList(final CallbackContext callbackContext) {
        // Sends a copy so the API cannot alter the shared base params.
        Map<String, String> reqData = new HashMap<>(params);

        PaySdk.getInstance().getApi().listPayMethods(reqData, new ResultCallback<List<PayMethod>>() {
            @Override
            public void onSuccess(List<PayMethod> payMethodList, Map<String, String> extras) {
                Logger.debug(tag, "PayCordovaPlugin.getPayMethodList.onSuccess :" + JsonUtil.toJson(payMethodList));
                callbackContext.success(JsonUtil.toJson(payMethodList));
            }

            @Override
            public void onFailure(int code, String desc, Map<String, String> extras) {
                callbackContext.error(new ErrorResult(code, desc).toJson());
            }
        });
    }

    private void reportStatistic(JSONObject data) {
        if (data == null) {
            return;
        }
        // This local map hides the params field, and every value is stored as its optString text.
        Map<String, Object> params = new HashMap<>();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = data.optString(key);
            params.put(key, value);
        }

        EventTracker.report("web", params);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Every branch returns true, so an unknown action is reported through the JS error
        // callback and not by returning false. A missing or non-object first argument makes
        // getJSONObject throw JSONException.
        switch (action) {
            case "pay":
                pay(args.getJSONObject(0));
                return true;
            case "record":
                queryOrderStatus(args.getJSONObject(0), callbackContext);
                return true;
            case "close":
                closePage();
                return true;
            case "payMethodList":
                getPayMethodList(callbackContext);
                return true;
            case "back":
                goBack();
                return true;
            case "get_application_label":
                getApplicationLabel(callbackContext);
                return true;
            case "statistic":
                reportStatistic(args.getJSONObject(0));
                return true;
            default:
                Logger.debug(tag, "invalidate action:" + action);
                callbackContext.error("invalidate action:" + action);
                return true;
        }
    }

    @Override
    public String getServiceName() {
        return "pay";
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // Only the pay page's origin gets extra access; any other URL falls back to Cordova's
        // default decision.
        if (isPayPageOrigin(url)) {
            return true;
        }

        return super.shouldAllowBridgeAccess(url);
    }

    private boolean isPayPageOrigin(String url) {
        if (url == null) {
            return false;
        }
        String payPage = AppConfig.getInstance().get("pay.pay.url", "https://payment.example/pay.html");
        Uri base = Uri.parse(payPage);
        Uri target = Uri.parse(url);
        return "https".equalsIgnoreCase(target.getScheme())
                && "https".equalsIgnoreCase(base.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        // Any URL starting with "https" is allowed, whatever its host; other URLs get Cordova's
        // default decision.
        if (url.startsWith("https")) {
            return true;
        }
        return super.shouldAllowNavigation(url);
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        if (url.startsWith("https")) {
            return true;
        }
        return super.shouldAllowRequest(url);
    }

    /**
     * Error payload for JS callbacks, made by JsonUtil from code, desc and an extras map that is
     * always empty here.
     */
    class ErrorResult {
        private ErrorResult(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        private int code;
        private String desc;
        private Map<String, String> extras = new HashMap<>();

        private String toJson() {
            return JsonUtil.toJson(this);
        }
    }
}
