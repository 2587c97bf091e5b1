package com.ms.base.net;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ms.base.debug.Logger;
import com.ms.base.net.data.ApiResult;
import com.ms.base.net.data.JsonUtil;
import com.ms.base.net.data.RequestInfo;
import com.ms.base.net.data.SignInfo;
import com.ms.base.net.model.TokenHeader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One JSON POST to the server: {"info": RequestInfo, "data": ..., "sign": SignInfo (signed only)}.
 * The answer is read as an ApiResult.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ms-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final NetClient client;
    private final Listener listener;
    private final Map<String, String> headers = new HashMap<>();
    private String url;
    private String body;
    private Response response;

    private HttpRequest(NetClient client, Listener listener) {
        this.client = client;
        this.listener = listener;
    }

    public static HttpRequest create(NetClient client, Listener listener) {
        return new HttpRequest(client, listener);
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sends {"info": info, "data": data}; a token adds the Authorization header.
     */
    public HttpRequest body(RequestInfo info, TokenHeader token, Object data) {
        return signedBody(info, token, data, null);
    }

    /**
     * The same as body.
     */
    public HttpRequest payload(RequestInfo info, TokenHeader token, Object data) {
        return body(info, token, data);
    }

    /**
     * Sends {"info": info, "data": data, "sign": {"salt","sign"}}.
     */
    public HttpRequest signedBody(RequestInfo info, TokenHeader token, Object data, SignInfo sign) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("info", info);
        json.put("data", data);
        if (sign != null) {
            json.put("sign", sign);
        }
        body = JsonUtil.toJson(json);
        if (token != null) {
            headers.put("Authorization", token.getValue());
        }
        return this;
    }

    /**
     * Posts on a background thread; the listener's onComplete runs on that thread when done.
     */
    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                response = client.post(url, body, headers);
                listener.onComplete(HttpRequest.this);
            }
        });
    }

    /**
     * True when the server answered with a 2xx code.
     */
    public boolean isSuccessful() {
        return response != null && response.isSuccessful();
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    /**
     * The answer with its data read as cls, or null when the body is missing or not JSON.
     */
    public <T> ApiResult<T> parse(Class<T> cls) {
        return read(TypeToken.getParameterized(ApiResult.class, cls).getType());
    }

    public <T> ApiResult<T> parseResult(Class<T> cls) {
        return parse(cls);
    }

    /**
     * The answer with its data read as a list of cls, or null as in parse.
     */
    public <T> ApiResult<List<T>> parseList(Class<T> cls) {
        Type listType = TypeToken.getParameterized(List.class, cls).getType();
        return read(TypeToken.getParameterized(ApiResult.class, listType).getType());
    }

    private <R> ApiResult<R> read(Type type) {
        if (response == null || response.getBody() == null) {
            return null;
        }
        try {
            return JsonUtil.fromJson(response.getBody(), type);
        } catch (JsonParseException e) {
            Logger.warn(TAG, "bad answer from " + url, e);
            return null;
        }
    }

    public interface Listener {

        void onComplete(HttpRequest request);
    }
}
