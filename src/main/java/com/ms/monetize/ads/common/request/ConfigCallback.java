package com.ms.monetize.ads.common.request;

import com.ms.monetize.api.common.ApiResponse;
import com.ms.monetize.http.HttpError;
import com.ms.monetize.http.request.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Adapts an HTTP callback to a ConfigListener. It calls exactly one of onSuccess or onFailure, or
 * neither when the listener is null.
 */
public class ConfigCallback<T> implements HttpRequest.Callback {
    private ConfigListener<T> listener;

    public ConfigCallback(ConfigListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(HttpRequest request) {
        if (listener == null) {
            return;
        }
        ApiResponse config = null;
        if (request.isSuccessful()) {
            // the listener's type argument selects the class the response is parsed into
            ParameterizedType paramType = (ParameterizedType) listener.getClass().getGenericInterfaces()[0];
            // The listener's class must directly implement ConfigListener as its first interface
            // with a concrete type argument. Otherwise the cast above throws.
            Type paramImpl = paramType.getActualTypeArguments()[0];
            config = request.parseResponse((Class) paramImpl);

            if (config != null && config.isSuccess()) {
                listener.onSuccess((T) config.getData());
                return;
            }
        }

        /* error handling */
        final HttpError e;
        // A failed response reports its own error, an unparseable one GENERIC.
        if (request.getError() != null) {
            e = request.getError();
        } else if (config == null) {
            e = HttpError.GENERIC;
        } else {
            e = new HttpError(config.getCode(), config.getMessage());
        }
        // The message reads "request <url>,reason:<message>". Without a URL it is just
        // ",reason:<message>".
        String reason = "";
        if (request.getUrl() != null) {
            reason = "request ".concat(request.getUrl());
        }
        reason += ",reason:" + e.getMessage();
        listener.onFailure(e.getCode(), reason);
    }
}
