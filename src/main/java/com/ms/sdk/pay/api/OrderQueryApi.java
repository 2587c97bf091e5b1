/*
 * Fetches order records for a query and delivers them as a list, or null, to a DataCallback on the
 * main thread. The request body is signed in the same way as order creation. Every failure
 * collapses into a null result: a failed call, an unparsable response or a non-zero business code.
 * Callers therefore cannot tell which of these occurred.
 */
package com.ms.sdk.pay.api;

import com.ms.base.callback.DataCallback;
import com.ms.base.net.NetClient;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.data.ApiResult;
import com.ms.base.net.data.RequestInfo;
import com.ms.base.net.data.SignInfo;
import com.ms.sdk.pay.bean.OrderQueryRequest;
import com.ms.sdk.pay.bean.OrderQueryResponse;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.SignedRequestFactory;
import com.ms.sdk.pay.signing.Threads;

import java.util.List;

public class OrderQueryApi {

    /**
     * Resolved once when the class loads, as pay.host/dev/order_record/v1.
     */
    private static final String orderQueryUrl =
            String.format("%s/%s/order_record/%s",
                    AppConfig.getInstance().get("pay.host", ""),
                    "dev",
                    "v1");

    private OrderQueryApi() {

    }

    public void queryOrderRecords(OrderQueryRequest request,
                                  final DataCallback<List<OrderQueryResponse>> callback) {
        HttpRequest http = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {
            @Override
            public void onComplete(HttpRequest res) {
                // Null is the single failure signal passed to the callback. A successful response
                // with a null data field is also reported as null.
                List<OrderQueryResponse> data = null;
                if (res.isSuccessful()) {
                    // The response data is expected to be a JSON array, so it is parsed as a list
                    // of OrderQueryResponse.
                    ApiResult<List<OrderQueryResponse>> result = res.parseList(OrderQueryResponse.class);
                    if (result != null && result.getCode() == 0) {
                        data = result.getData();
                    }
                }
                final List<OrderQueryResponse> finalData = data;
                // The callback always runs on the main thread, whichever thread delivered the HTTP
                // completion.
                Threads.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalData);
                    }
                });
            }
        });

        // Signing uses the request object as it is at this moment. The body and the signature must
        // describe the same state.
        SignInfo signedRequest = SignedRequestFactory.createSignedRequest(request);
        RequestInfo requestInfo = new RequestInfoFactory().createRequestInfo();
        http.url(orderQueryUrl).signedBody(requestInfo, null, request, signedRequest);
        http.execute();
    }
}
