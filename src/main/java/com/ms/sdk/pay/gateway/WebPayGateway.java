/*
 * Pays through a server trade request. pay sends the order_id and pay_method_id taken from params,
 * then reports the caller's order id together with the pay URL the server returns. init does
 * nothing, so this gateway needs no setup before pay.
 */
package com.ms.sdk.pay.gateway;

import android.app.Activity;
import android.content.Context;

import com.ms.base.service.ServiceFactory;
import com.ms.sdk.pay.api.TradePayApi;
import com.ms.sdk.pay.bean.InitResult;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.bean.TradePayRequest;
import com.ms.sdk.pay.bean.TradePayResponse;
import com.ms.sdk.pay.callback.ResultCallback;

import java.util.Map;

public class WebPayGateway implements PayGateway {

    @Override
    public void pay(Activity activity, Map<String, String> params, final ResultCallback<PayResult> callback) {
        final String orderId = params.get("order_id");
        String payMethodId = params.get("pay_method_id");

        TradePayRequest request = new TradePayRequest();
        request.setOrderId(orderId).setPayMethodId(payMethodId);
        ServiceFactory.create(TradePayApi.class).requestTradePay(request, new ResultCallback<TradePayResponse>() {
            @Override
            public void onFailure(int code, String msg, Map<String, String> extra) {
                // Server failures pass through with their code and message, while the extra map is
                // dropped.
                callback.onFailure(code, msg, null);
            }

            @Override
            public void onSuccess(TradePayResponse result, Map<String, String> extra) {
                // The SDK order id echoes the caller's order_id rather than a value from the
                // response.
                PayResult payResult = new PayResult()
                        .setSdkOrderId(orderId)
                        .setPayUrl(result.getPayUrl());
                callback.onSuccess(payResult, null);
            }
        });
    }

    /**
     * No setup is needed, and the callback is never invoked.
     */
    @Override
    public void init(Context appContext, ResultCallback<InitResult> callback) {
    }
}
