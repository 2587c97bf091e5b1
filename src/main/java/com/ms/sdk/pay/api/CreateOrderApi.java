/*
 * Creates a payment order on the server. It signs the request body, sends it through the shared
 * network client, and parses the response into a CreateOrderResponse. The outcome is delivered to
 * a ResultCallback on the main thread. A business code of 0 counts as success. Any other code is
 * passed on as a failure with the server's message. A transport failure or an unparsable response
 * becomes code -1 with "internal error".
 */
package com.ms.sdk.pay.api;

import com.ms.base.net.NetClient;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.data.ApiResult;
import com.ms.base.net.data.RequestInfo;
import com.ms.base.net.data.SignInfo;
import com.ms.sdk.pay.bean.CreateOrderRequest;
import com.ms.sdk.pay.bean.CreateOrderResponse;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.SignedRequestFactory;
import com.ms.sdk.pay.signing.Threads;

public class CreateOrderApi {

    /**
     * Built once when the class loads, from the configured "pay.host" value: a host H gives
     * H/dev/order_create/v1. Changing "pay.host" after this class has loaded does not affect the
     * URL.
     */
    private static final String createOrderUrl = String.format("%s/%s/order_create/%s",
            AppConfig.getInstance().get("pay.host", ""),
            "dev",
            "v1");

    private CreateOrderApi() {
    }

    public void createOrder(CreateOrderRequest request,
                            final ResultCallback<CreateOrderResponse> callback) {
        HttpRequest http = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {
            @Override
            public void onComplete(HttpRequest res) {
                // Stays null when the HTTP call itself failed. The main-thread block below treats
                // null as an internal error.
                ApiResult<CreateOrderResponse> result = null;
                if (res.isSuccessful()) {
                    result = res.parse(CreateOrderResponse.class);
                }
                final ApiResult<CreateOrderResponse> finalResult = result;
                Threads.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            Threads.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server signals business success with code 0. Only then
                                    // is the payload handed to onSuccess, which may still receive
                                    // a null payload.
                                    if (finalResult.getCode() == 0) {
                                        callback.onSuccess(finalResult.getData(), null);
                                    } else {
                                        callback.onFailure(finalResult.getCode(),
                                                finalResult.getMessage(), null);
                                    }
                                }
                            });
                        } else {
                            callback.onFailure(-1, "internal error", null);
                        }
                    }
                });
            }
        });
        // The signature is computed over the same request object that becomes the body, so the
        // request must not be changed after this point.
        SignInfo signedRequest = SignedRequestFactory.createSignedRequest(request);
        RequestInfo requestInfo = new RequestInfoFactory().createRequestInfo();
        // Sends the request info, the body and the signature together. Completion arrives later
        // through the listener registered above.
        http.url(createOrderUrl).signedBody(requestInfo, null, request, signedRequest).execute();
    }
}
