/*
 * Declares the payment operations that the web plugin calls: starting a payment from an Activity,
 * querying orders, and listing pay methods. Each operation reports back through a ResultCallback
 * that also carries an extras map.
 */
package com.ms.sdk.pay.callback;

import android.app.Activity;

import com.ms.sdk.pay.bean.OrderQueryRequest;
import com.ms.sdk.pay.bean.OrderQueryResponse;
import com.ms.sdk.pay.bean.PayMethod;
import com.ms.sdk.pay.bean.PayResult;

import java.util.List;
import java.util.Map;

public interface PayApi {
    void pay(Activity activity, Map<String, String> params, ResultCallback<PayResult> callback);

    void queryOrders(OrderQueryRequest request, ResultCallback<List<OrderQueryResponse>> callback);

    void listPayMethods(Map<String, String> reqData, ResultCallback<List<PayMethod>> listCallback);
}
