/*
 * Retrieves the list of available payment methods for a user and hands the list, or null on any
 * failure, to a DataCallback on the main thread. Unlike order creation and order query, this
 * request is sent without a signature. The callback receives null when the call fails, when the
 * response is unparsable, or when the business code is non-zero.
 */
package com.ms.sdk.pay.api;

import android.util.Log;

import com.ms.base.callback.DataCallback;
import com.ms.base.net.NetClient;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.data.ApiResult;
import com.ms.sdk.pay.bean.PayMethod;
import com.ms.sdk.pay.bean.PayMethodRequest;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.Threads;

import java.util.List;

public class PayMethodApi {
    /**
     * Resolved once when the class loads, as pay.host/dev/method_list/v1.
     */
    private static final String payMethodListUrl =
            String.format("%s/%s/method_list/%s",
                    AppConfig.getInstance().get("pay.host", ""),
                    "dev",
                    "v1");

    private PayMethodApi() {

    }

    public void fetchPayMethods(PayMethodRequest request, final DataCallback<List<PayMethod>> callback) {
        HttpRequest http = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {
            @Override
            public void onComplete(HttpRequest res) {
                // Remains null unless the call succeeded, parsed, and returned business code 0.
                List<PayMethod> data = null;
                if (res.isSuccessful()) {
                    ApiResult<List<PayMethod>> result = res.parseList(PayMethod.class);
                    if (result != null && result.getCode() == 0) {
                        data = result.getData();
                    }
                }
                final List<PayMethod> finalData = data;
                Threads.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalData);
                    }
                });
            }
        });
        // Writes the resolved endpoint to the debug log on every call.
        Log.d("GET_PAY_METHOD_URL", "GET_PAY_METHOD_URL:" + payMethodListUrl);
        // Uses the plain body method, which attaches request info and the PayMethodRequest but no
        // signature.
        http.url(payMethodListUrl).body(new RequestInfoFactory().createRequestInfo(),
                null, request);
        http.execute();
    }

}
