package com.ms.monetize.ads;

/**
 * An ad error: a code and a message. Codes: 1000 network, 1001 no fill, 1002 internal (also "not
 * ready"), 1003 config, 1004 show failed, 1005 invalid placement.
 */
public class AdError {
    public static final AdError NONE = new AdError(0, "");
    public static final AdError NETWORK_ERROR = new AdError(1000, "network error");
    public static final AdError NO_FILL = new AdError(1001, "no fill");
    public static final AdError INTERNAL_ERROR = new AdError(1002, "internal error");
    public static final AdError SHOW_FAILED = new AdError(1004, "show failed");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMessage;
    }
}
