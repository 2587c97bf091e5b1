/*
 * Creates an HTTP request on the default engine whose completion goes through ConfigCallback. That
 * callback parses the response into the listener's type argument and reports success or failure to
 * the listener.
 */
package com.ms.monetize.ads.common.request;

import com.ms.monetize.http.HttpEngine;
import com.ms.monetize.http.request.HttpRequest;

public class RequestFactory {
    public static <T> HttpRequest newRequest(ConfigListener<T> listener) {
        return HttpRequest.create(HttpEngine.getDefault(), new ConfigCallback<>(listener));
    }
}
