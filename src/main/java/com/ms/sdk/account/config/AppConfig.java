/*
 * Process-wide holder that answers string lookups by passing them to the ValueSource given at
 * init. init must run before getInstance, which throws otherwise. Only the first init call's
 * source is kept; later calls return the existing instance and ignore their argument.
 */
package com.ms.sdk.account.config;

import java.util.HashMap;
import java.util.Map;

/**
 * APP全局配置类
 */
public class AppConfig {

  private static AppConfig instance;
  private final Map<String, String> values = new HashMap<String, String>();
  private final ValueSource source;

  private AppConfig(ValueSource source) {
    this.source = source;
  }

  public static AppConfig getInstance() {
    if (instance == null) {
      throw new RuntimeException("you should init appConfig first");
    }
    return instance;
  }

  public static AppConfig init(ValueSource source) {
    if (instance == null) {
      synchronized (AppConfig.class) {
        if (instance == null) {
          instance = new AppConfig(source);
        }
      }
    }
    return instance;
  }

  public String getString(String key, String defaultValue) {
    // No caching here: every call goes straight to the source, so its answer can change between
    // calls.
    return this.source.getValue(key, defaultValue);
  }

  public interface ValueSource {

    String getValue(String key, String defaultValue);
  }
}
