/*
 * Reports a batch of Google Play purchases back to the server and returns per-purchase results
 * through a ResultCallback. Orders are wrapped in a PostBackRequest and sent unsigned. Server code
 * 0 yields the parsed result list. A non-zero code yields the server's code and message. Empty
 * input, a failed call or an unparsable response all produce code 1000 with a null message.
 */
package com.ms.sdk.pay.api;

import com.ms.base.net.NetClient;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.data.ApiResult;
import com.ms.sdk.pay.bean.GPPostBackResult;
import com.ms.sdk.pay.bean.GoogleWalletOrder;
import com.ms.sdk.pay.bean.PostBackRequest;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.Threads;

import java.util.List;

public class PostBackApi {

    /**
     * Resolved once when the class loads, as pay.host/dev/postback/gp/v1.
     */
    private static final String postBackUrl = String.format("%s/%s/postback/gp/%s",
            AppConfig.getInstance().get("pay.host", ""),
            "dev",
            "v1");

    private PostBackApi() {

    }

    public void postBack(List<GoogleWalletOrder> orders,
                         final ResultCallback<List<GPPostBackResult>> callback) {
        // Rejects null or empty input before any network work. This failure is delivered
        // synchronously on the caller's thread, not posted to the main thread.
        if (orders == null || orders.isEmpty()) {
            callback.onFailure(1000, null, null);
            return;
        }
        // The caller's order list is placed into the request as the purchases field.
        PostBackRequest request = new PostBackRequest();
        request.setPurchases(orders);
        HttpRequest http = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {
            @Override
            public void onComplete(HttpRequest res) {
                // Stays null on transport failure, which is later mapped to the same code 1000
                // used for empty input.
                ApiResult<List<GPPostBackResult>> result = null;
                if (res.isSuccessful()) {
                    result = res.parseList(GPPostBackResult.class);
                }
                final ApiResult<List<GPPostBackResult>> finalResult = result;
                Threads.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            if (finalResult.getCode() == 0) {
                                callback.onSuccess(finalResult.getData(), null);
                            } else {
                                callback.onFailure(finalResult.getCode(),
                                        finalResult.getMessage(), null);
                            }
                        } else {
                            // Uses the same code as the empty-input case, so the caller cannot
                            // tell these two failures apart by code.
                            callback.onFailure(1000, null, null);
                        }
                    }
                });
            }
        });
        http.url(postBackUrl).body(new RequestInfoFactory().createRequestInfo(), null, request);
        http.execute();
    }


}
