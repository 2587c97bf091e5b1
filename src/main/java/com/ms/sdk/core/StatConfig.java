/*
 * Statistics configuration that StatManager builds: the upload host, the module, the SDK version,
 * the app id and the app version. It is immutable once made through Builder. send posts one JSON
 * body to the host through the default NetClient and logs the code and message of the answer.
 */
package com.ms.sdk.core;

import com.ms.base.debug.Logger;
import com.ms.base.net.NetClient;

public class StatConfig implements Stat {

  private final String host;
  private final String module;
  private final String sdkVersion;
  private final String appId;
  private final String appVersion;

  /**
   * The constructor is private, so instances come only from Builder.
   */
  private StatConfig(String host, String module, String sdkVersion, String appId, String appVersion) {
    this.host = host;
    this.module = module;
    this.sdkVersion = sdkVersion;
    this.appId = appId;
    this.appVersion = appVersion;
  }

  public String getModule() {
    return module;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  /**
   * Posts one event body to host and hands the answer to a StatCallback that logs it. Blocks until
   * answered.
   */
  public void send(String json) {
    StatCallback answer = new StatCallback();
    // Only the code and message are logged; the data part of the answer is dropped.
    answer.callback = (code, msg, data) -> Logger.debug("StatCallback", "stat answer %d %s", code, msg);
    // The post runs on the calling thread, so callers should not be on the main thread.
    answer.onResponse(NetClient.getDefault().post(host, json, null));
  }

  /**
   * Fields left unset stay null, and build does not check them. StatManager.buildStat asserts all
   * five before building.
   */
  public static class Builder {
    private String host;
    private String module;
    private String sdkVersion;
    private String appId;
    private String appVersion;

    public Builder setHost(String host) {
      this.host = host;
      // Returns the same builder so the setters can be chained.
      return Builder.this;
    }

    public Builder setModule(String module) {
      this.module = module;
      return Builder.this;
    }

    public Builder setSdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return Builder.this;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return Builder.this;
    }

    public Builder setAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return Builder.this;
    }

    public StatConfig build() {
      return new StatConfig(host, module, sdkVersion, appId, appVersion);
    }
  }
}
