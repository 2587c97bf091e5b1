/*
 * Requests a payment URL or trade for a TradePayRequest and returns the parsed TradePayResponse
 * through a ResultCallback on the main thread. The body is sent unsigned, with request info
 * attached. Code 0 yields the data. Any other server code is forwarded with the server's message.
 * A transport failure or an unparsable response becomes -1 with "internal error".
 */
package com.ms.sdk.pay.api;

import com.ms.base.net.NetClient;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.data.ApiResult;
import com.ms.sdk.pay.bean.TradePayRequest;
import com.ms.sdk.pay.bean.TradePayResponse;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.Threads;

public class TradePayApi {

    /**
     * Resolved once when the class loads, as pay.host/dev/pay_url/pw/v1.
     */
    private static final String tradePayUrl
            = String.format("%s/%s/pay_url/pw/%s",
            AppConfig.getInstance().get("pay.host", ""),
            "dev",
            "v1");

    private TradePayApi() {
    }

    public void requestTradePay(TradePayRequest request,
                                final ResultCallback<TradePayResponse> callback) {
        HttpRequest http = HttpRequest.create(NetClient.getDefault(),
                new HttpRequest.Listener() {
                    @Override
                    public void onComplete(HttpRequest res) {
                        // Null here means the HTTP call failed. It is distinguished from a parsed
                        // non-zero code below.
                        ApiResult<TradePayResponse> result = null;
                        if (res.isSuccessful()) {
                            result = res.parse(TradePayResponse.class);
                        }
                        final ApiResult<TradePayResponse> finalResult = result;
                        Threads.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checks parsing first and then the business code, so onSuccess
                                // only runs when code is 0.
                                if (finalResult != null) {
                                    if (finalResult.getCode() == 0) {
                                        callback.onSuccess(finalResult.getData(), null);
                                    } else {
                                        callback.onFailure(finalResult.getCode(),
                                                finalResult.getMessage(), null);
                                    }
                                } else {
                                    callback.onFailure(-1, "internal error", null);
                                }
                            }
                        });
                    }
                });
        // The request info comes from RequestInfoFactory, the same source used by the other
        // endpoints.
        http.url(tradePayUrl).body(new RequestInfoFactory().createRequestInfo(), null,
                request);
        http.execute();
    }

}
