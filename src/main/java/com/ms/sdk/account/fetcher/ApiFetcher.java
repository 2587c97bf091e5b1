/*
 * Base for account API calls: a subclass supplies only the path, and request() posts a request
 * object to a URL built from the configured host. The outcome comes back once through the
 * callback, invoked inside a Runnable passed to Threads.runOnMainThread. Code 0 delivers the data,
 * any other code delivers the server's code and message, and a failed or unparsed call delivers
 * -1.
 */
package com.ms.sdk.account.fetcher;

import com.ms.base.callback.Callback;
import com.ms.base.debug.Logger;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.NetClient;
import com.ms.base.net.data.ApiResult;
import com.ms.base.net.model.TokenHeader;
import com.ms.sdk.account.config.AppConfig;
import com.ms.sdk.account.util.StringUtils;
import com.ms.sdk.pay.signing.RequestInfoFactory;
import com.ms.sdk.pay.signing.Threads;

abstract public class ApiFetcher<REQ, RESP> {

    // host/dev/<path>/v1
    private String buildUrl() {
        // A host "H" with path "auth/google" gives "H/dev/auth/google/v1".
        return String.format("%s/%s/%s/%s", AppConfig.getInstance().getString("account.host", ""), "dev", getPath(), "v1");
    }

    /**
     * Each subclass returns a fixed path with no leading or trailing slash, because buildUrl adds
     * the separators.
     */
    abstract protected String getPath();

    /**
     * responseClass is needed because the generic RESP type is erased at runtime, so parse cannot
     * find it otherwise.
     */
    public void request(REQ request, final String reqToken, final Callback<RESP> callback, final Class<RESP> responseClass) {
        HttpRequest httpCall = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {
            @Override
            public void onComplete(HttpRequest call) {
                final ApiResult<RESP> result;
                // An unsuccessful HTTP call is never parsed, and leaves result null.
                if (call.isSuccess()) {
                    result = call.parse(responseClass);
                } else {
                    result = null;
                }
                Threads.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("BaseFetcher", "response code:" + (result != null ? result.getCode() : "null"));
                        if (result != null) {
                            if (result.getCode() == 0) {
                                callback.success(result.getData());
                            } else {
                                callback.fail(result.getCode(), result.getMessage());
                            }
                        } else {
                            // Both transport failure and a null parse result end up here as code
                            // -1.
                            callback.fail(-1, "internal error");
                        }
                    }
                });
            }
        });
        // The body carries the client request info, an optional token header and the request
        // object, in that order. A null or empty reqToken sends null instead of a header.
        httpCall.url(buildUrl()).body(new RequestInfoFactory().createRequestInfo(), StringUtils.isEmpty(reqToken) ? null : TokenHeader.from(reqToken), request);
        httpCall.execute();
    }
}
