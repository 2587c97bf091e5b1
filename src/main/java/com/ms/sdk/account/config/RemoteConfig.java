/*
 * Supplies AppConfig values from a JSON config fetched for the "account" module. The constructor
 * starts the fetch and blocks its caller until a result arrives or 10 seconds pass, so once it
 * returns the config is either loaded or left null. getValue then looks up top-level keys only,
 * with no dotted paths, and falls back to the default when the config is absent or the value is
 * not a primitive. The caller's callback is told the outcome after the latch is released.
 */
package com.ms.sdk.account.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.base.service.ServiceFactory;
import com.ms.base.debug.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RemoteConfig implements AppConfig.ValueSource {

  private String tag = this.getClass().getSimpleName();
  /**
   * volatile because the fetch callback writes this on another thread while getValue reads it.
   */
  private volatile JsonObject config;

  public RemoteConfig(String appId, final ConfigCallback callback) {
    final CountDownLatch latch = new CountDownLatch(1);
    RemoteConfigFetcher fetcher = ServiceFactory.create(RemoteConfigFetcher.class);
    fetcher.fetch(new ConfigRequest().withModule("account"), new ConfigCallback<JsonObject>() {
      @Override
      public void onFailure(int errorCode, String errorMessage, JsonObject response) {
        Logger.debug(tag, "remote config onFailure: ", errorCode, errorMessage);
        // Counting down before calling the caller's callback lets the constructor return without
        // waiting for that callback to finish.
        latch.countDown();
        callback.onFailure(errorCode, errorMessage, response);
      }

      @Override
      public void onSuccess(JsonObject response) {
        Logger.debug(tag, "remote config onSuccess: %s", response == null ? null : response.toString());
        // Set before the latch opens, so a constructor that wakes because of this success sees the
        // config.
        config = response;
        latch.countDown();
        callback.onSuccess(response);
      }
    });
    try {
      // The timeout result is ignored: after 10 seconds without an answer the constructor returns
      // with config still null, and getValue serves defaults until a late success fills it.
      latch.await(10, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      latch.countDown();
      e.printStackTrace();
    }
  }


  @Override
  public String getValue(String key, String defaultValue) {
    if (config == null) {
      Logger.debug(tag, "remote config init fail");
      return defaultValue;
    }
    // Looks up a single top-level key; a key such as "a.b" is treated as a literal name.
    JsonElement element = config.get(key);
    Logger.debug(tag, "config:%s key:%s value:%s", config.toString(), key, element);
    if (element == null || !element.isJsonPrimitive()) {
      Logger.warn(tag, "lack of config(%s) use default(%s)", key, defaultValue);
      return defaultValue;
    }
    Logger.debug(tag, "get(%s):%s", key, element.getAsString());
    return element.getAsString();
  }
}
