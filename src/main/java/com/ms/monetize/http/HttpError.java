/*
 * An immutable code and message pair; GENERIC, code -1, is shared by every request that got no
 * response at all.
 */
package com.ms.monetize.http;

/**
 * A failed request: a code and a message.
 */
public class HttpError {
    public static final HttpError GENERIC = new HttpError(-1, "generic error");

    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
