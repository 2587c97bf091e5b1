/*
 * Holds five client strings fixed at construction; callers can only build one through create,
 * since the constructor is private, and no method reads the fields back.
 */
package com.ms.monetize.api.common;

/**
 * The client part of each request:
 * {"packageName","versionName","sdkVersion","sdkCode","signing"}.
 */
public class ClientContext {
    private final String packageName;
    private final String versionName;
    private final String sdkVersion;
    private final String sdkCode;
    private final String signing;

    private ClientContext(String packageName, String versionName, String sdkVersion, String sdkCode,
                          String signing) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.sdkVersion = sdkVersion;
        this.sdkCode = sdkCode;
        this.signing = signing;
    }

    /**
     * Arguments pass through unchanged and in the same order, so swapping two String arguments at
     * a call site still compiles but stores them under the wrong names.
     */
    public static ClientContext create(String packageName, String versionName, String sdkVersion,
                                       String sdkCode, String signing) {
        return new ClientContext(packageName, versionName, sdkVersion, sdkCode, signing);
    }
}
