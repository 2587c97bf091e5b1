/*
 * Implements the PayApi operations by chaining server calls with registered payment gateways.
 * Construction immediately initializes every registered gateway. pay creates a server order first
 * and then, on success, hands the enriched parameters to a gateway chosen by name. queryOrders and
 * listPayMethods adapt null-or-data results from the API classes into success or failure on a
 * ResultCallback. Each outcome is also reported to EventTracker.
 */
package com.ms.sdk.pay.impl;

import android.app.Activity;
import android.content.Context;

import com.ms.base.callback.DataCallback;
import com.ms.base.service.ServiceFactory;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.pay.api.CreateOrderApi;
import com.ms.sdk.pay.api.OrderQueryApi;
import com.ms.sdk.pay.api.PayMethodApi;
import com.ms.sdk.pay.bean.CreateOrderRequest;
import com.ms.sdk.pay.bean.CreateOrderResponse;
import com.ms.sdk.pay.bean.InitResult;
import com.ms.sdk.pay.bean.OrderQueryRequest;
import com.ms.sdk.pay.bean.OrderQueryResponse;
import com.ms.sdk.pay.bean.PayMethod;
import com.ms.sdk.pay.bean.PayMethodRequest;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.callback.PayApi;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.gateway.PayGateway;
import com.ms.sdk.pay.gateway.PayGatewayRegistry;

import java.util.List;
import java.util.Map;

public class PayService implements PayApi {
    private Context context;

    /**
     * Initialization starts here, so init callbacks may fire before or after the constructor
     * returns.
     */
    public PayService(Context context,
                      final ResultCallback<InitResult> callback) {
        this.context = context;
        initProviders(context, callback);
    }

    /**
     * Each registered gateway reports to the same callback. With three gateways, the caller can
     * receive up to three calls, mixing successes and failures. With no gateways, it receives
     * none.
     */
    private void initProviders(Context context, final ResultCallback<InitResult> callback) {
        EventTracker.track("init");
        Map<String, PayGateway> payProviderMap = PayGatewayRegistry.getGateways();
        for (PayGateway provider : payProviderMap.values()) {
            provider.init(context, new ResultCallback<InitResult>() {
                @Override
                public void onFailure(int code, String error, Map<String, String> extras) {
                    callback.onFailure(code, error, extras);
                }

                @Override
                public void onSuccess(InitResult result, Map<String, String> extras) {
                    callback.onSuccess(result, extras);
                }

            });
        }
    }

    /**
     * Maps the caller's keys amount, uid, detail, payload and cp_order_id onto the order request.
     * Missing keys become null fields.
     */
    private void createOrder(final Activity activity, final Map<String, String> params,
                             final ResultCallback<PayResult> callback) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setAmount(params.get("amount"))
                .setUid(params.get("uid"))
                .setDetail(params.get("detail"))
                .setPayload(params.get("payload"))
                .setCpOrderId(params.get("cp_order_id"));
        ServiceFactory.create(CreateOrderApi.class).createOrder(request,
                new ResultCallback<CreateOrderResponse>() {
                    @Override
                    public void onSuccess(CreateOrderResponse response, Map<String, String> extras) {
                        //业务状态码为0
                        if (response == null) {
                            callback.onFailure(-1, "create_order_fail", null);
                            return;
                        }
                        //请求服务端任务
                        //2.1 服务端落单
                        params.put("order_id", response.getOrderId());
                        //3.发起支付
                        startPayment(activity, params, callback);
                        EventTracker.track("create_order", "order_id", response.getOrderId(),
                                "amount", params.get("amount"),
                                "state", "success",
                                "code", String.valueOf(response.code()),
                                "desc", response.msg());
                    }

                    @Override
                    public void onFailure(int code, String error, Map<String, String> extras) {
                        // Server extras are discarded. Only the code and message reach the caller.
                        callback.onFailure(code, error, null);
                        EventTracker.track("create_order",
                                "code", String.valueOf(code),
                                "desc", error,
                                "state", "fail");
                    }
                });
    }

    /**
     * Selects the gateway by name. Without a "desc" key it uses "Google Play". With, for example,
     * desc="X", it looks up "X". No fallback is tried if that lookup fails.
     */
    private void startPayment(Activity activity, Map<String, String> params, final ResultCallback<PayResult> callback) {
        String prefer = "Google Play";
        if (params.containsKey("desc")) {
            prefer = params.get("desc");
        }
        PayGateway gateway = PayGatewayRegistry.getGateway(prefer);
        // An unknown gateway name fails with "need_pay_provider" instead of trying another
        // provider.
        if (gateway == null) {
            callback.onFailure(-1, "need_pay_provider", null);
            return;
        }
        gateway.pay(activity, params, callback);
    }

    /**
     * Starts the create-order chain. The callback receives the gateway's payment result or any
     * earlier failure.
     */
    @Override
    public void pay(final Activity activity, final Map<String, String> params, final ResultCallback<PayResult> callback) {
        //1. 发起创建订单
        createOrder(activity, params, callback);
    }

    @Override
    public void queryOrders(final OrderQueryRequest request, final ResultCallback<List<OrderQueryResponse>> callback) {
        DataCallback<List<OrderQueryResponse>> resultCallback =
                new DataCallback<List<OrderQueryResponse>>() {
                    @Override
                    public void onResult(List<OrderQueryResponse> records) {
                        // An empty list still counts as success. Only null, meaning any API
                        // failure, is reported as "query failed".
                        if (records != null) {
                            callback.onSuccess(records, null);
                            EventTracker.track("query_order", "state", "success");
                        } else {
                            callback.onFailure(-1, "query failed", null);
                            EventTracker.track("query_order", "state", "fail");
                        }
                    }
                };
        ServiceFactory.create(OrderQueryApi.class).queryOrderRecords(request, resultCallback);

    }

    /**
     * Only the "uid" entry of params is forwarded. A missing uid sends a request with a null uid.
     */
    @Override
    public void listPayMethods(Map<String, String> params,
                               final ResultCallback<List<PayMethod>> callback) {
        String uid = params.get("uid");
        PayMethodRequest request = new PayMethodRequest();
        request.setUid(uid);
        DataCallback<List<PayMethod>> resultCallback = new DataCallback<List<PayMethod>>() {
            @Override
            public void onResult(List<PayMethod> data) {
                // Null means any failure in PayMethodApi and is reported as -1 with "fail get pay
                // method".
                if (data != null) {
                    callback.onSuccess(data, null);
                    EventTracker.track("get_pay_method_list", "state", "success");
                } else {
                    callback.onFailure(-1, "fail get pay method", null);
                    EventTracker.track("get_pay_method_list", "state", "fail");
                }

            }
        };
        ServiceFactory.create(PayMethodApi.class)
                .fetchPayMethods(request, resultCallback);
    }

}
