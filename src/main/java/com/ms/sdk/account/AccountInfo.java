package com.ms.sdk.account;

/**
 * What AccountManager.init and PaySdk.init save: the app id, the app version, the module and the SDK
 * version.
 */
public class AccountInfo {

  public final String appId;
  public final String versionName;
  public final String module;
  public final String sdkVer;

  public AccountInfo(String appId, String versionName, String module, String sdkVer) {
    this.appId = appId;
    this.versionName = versionName;
    this.module = module;
    this.sdkVer = sdkVer;
  }
}
