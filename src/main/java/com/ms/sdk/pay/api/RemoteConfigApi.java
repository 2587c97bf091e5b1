/*
 * Downloads a remote configuration object as raw JSON and returns it through Callback on the main
 * thread. Unlike the pay endpoints, the host is a fixed literal rather than the "pay.host"
 * setting. A failed call or an unparsable response goes through failOnMainThread, which reports -1
 * with "internal error". A non-zero server code is reported with the server's own code and
 * message.
 */
package com.ms.sdk.pay.api;

import com.google.gson.JsonObject;
import com.ms.base.net.NetClient;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.data.ApiResult;
import com.ms.base.net.data.RequestInfo;
import com.ms.sdk.account.config.ConfigRequest;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.Threads;

public class RemoteConfigApi {
    /**
     * Built from a fixed host with the dev and v1 segments, so it is not affected by AppConfig.
     */
    private static final String remoteConfigUrl =
            String.format("%s/%s/config/%s",
                    "https://config.example",
                    "dev",
                    "v1");

    private RemoteConfigApi() {

    }

    public void fetchConfig(ConfigRequest body, final Callback<JsonObject> callback) {
        HttpRequest http = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {

            @Override
            public void onComplete(HttpRequest res) {
                if (res.isSuccessful()) {
                    ApiResult<JsonObject> result = res.parse(JsonObject.class);
                    // A null result means the response could not be parsed. It is reported as an
                    // internal error, not as a server-side code.
                    if (result == null) {
                        failOnMainThread(callback);
                        return;
                    }

                    // Every outcome, success or failure, is delivered on the main thread.
                    Threads.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getCode() == 0) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFailure(result.getCode(), result.getMessage(), null);
                            }
                        }
                    });
                } else {
                    failOnMainThread(callback);
                }
            }
        });
        RequestInfo requestInfo = new RequestInfoFactory().createRequestInfo();
        http.url(remoteConfigUrl)
                .body(requestInfo, null, body);
        http.execute();
    }

    /**
     * Shared failure path that reports the generic code -1 with "internal error" on the main
     * thread.
     */
    private static void failOnMainThread(final Callback<JsonObject> callback) {
        Threads.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "internal error", null);
            }
        });
    }
}
