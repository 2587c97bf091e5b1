package com.ms.monetize.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ms.base.net.Response;
import com.ms.monetize.api.common.ApiResponse;
import com.ms.monetize.api.common.ClientContext;
import com.ms.monetize.http.HttpEngine;
import com.ms.monetize.http.HttpError;

/**
 * One JSON POST of the monetize API: {"context": ClientContext, "data": request}. execute() sends it
 * on a background thread and then calls the callback's onComplete on that thread.
 */
public class HttpRequest {
    private static final Gson GSON = new Gson();

    private final HttpEngine engine;
    private final Callback callback;
    private String url;
    private String body;
    private Response response;

    private HttpRequest(HttpEngine engine, Callback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    public static HttpRequest create(HttpEngine engine, Callback callback) {
        return new HttpRequest(engine, callback);
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest body(ClientContext context, Object data) {
        JsonObject json = new JsonObject();
        json.add("context", GSON.toJsonTree(context));
        json.add("data", GSON.toJsonTree(data));
        this.body = json.toString();
        return this;
    }

    public void execute() {
        engine.submit(new Runnable() {
            @Override
            public void run() {
                response = engine.post(url, body, null);
                if (callback != null) {
                    callback.onComplete(HttpRequest.this);
                }
            }
        });
    }

    /**
     * True for a 2xx answer.
     */
    public boolean isSuccessful() {
        return response != null && response.isSuccessful();
    }

    /**
     * The answer body read as {"code","msg","data"} with data of the given class; null when it
     * cannot be read.
     */
    public <T> ApiResponse<T> parseResponse(Class<T> dataClass) {
        if (response == null || response.getBody() == null) {
            return null;
        }
        try {
            return GSON.fromJson(response.getBody(),
                    TypeToken.getParameterized(ApiResponse.class, dataClass).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The transport error (no answer or a non-2xx answer), or null.
     */
    public HttpError getError() {
        if (isSuccessful()) {
            return null;
        }
        return response == null ? HttpError.GENERIC : new HttpError(response.getCode(), "http " + response.getCode());
    }

    /**
     * The request's URL.
     */
    public String getUrl() {
        return url;
    }

    public interface Callback {
        void onComplete(HttpRequest request);
    }
}
