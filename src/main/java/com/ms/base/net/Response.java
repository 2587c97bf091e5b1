package com.ms.base.net;

/**
 * The HTTP answer of NetClient.post. Code -1 means no answer (an I/O failure).
 */
public class Response {

    private final int code;
    private final String body;

    Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /**
     * True for a 2xx code.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getBody() {
        return body;
    }

    public interface Listener {

        void onResponse(Response response);
    }
}
