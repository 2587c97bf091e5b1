package com.ms.sdk.pay;

/**
 * What the pay module was initialised with; the twin of account's AccountInfo.
 */
public class PayConfig {
    public final String appId;
    public final String appVersion;
    public final String module;
    public final String sdkVer;

    public PayConfig(String appId, String appVersion, String module, String sdkVer) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.module = module;
        this.sdkVer = sdkVer;
    }
}
