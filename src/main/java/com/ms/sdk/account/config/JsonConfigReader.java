/*
 * Reads a string from a nested JSON config by a dotted key such as "a.b.c". It walks a deep copy
 * of the config through "a" and "b" as objects and returns "c" only when it is a primitive. Any
 * missing config, bad key, missing or non-object step, or non-primitive leaf yields the default,
 * with a log entry.
 */
package com.ms.sdk.account.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.base.debug.Logger;

/**
 * JSON格式 用户中心配置读取器
 */
public class JsonConfigReader {

  public static final String TAG = JsonConfigReader.class.getSimpleName();

  public static String getString(String key, String defaultValue, JsonObject config) {
    if (config == null) {
      Logger.error(TAG, "remote config init fail");
      return defaultValue;
    }
    String[] keys = key.split("\\.");
    // split drops trailing empty strings, so this fires only for keys made of dots alone, e.g.
    // ".." gives zero segments; an empty key gives one empty segment and reaches the loop.
    if (keys.length == 0) {
      Logger.error(TAG, "invalidate key:" + key);
      return defaultValue;
    }
    JsonObject node = config.deepCopy();
    for (int i = 0; i < keys.length; i++) {
      String segment = keys[i];
      // The last segment is the leaf; every earlier one must step into a child object.
      if (i == keys.length - 1) {
        if (node != null) {
          JsonElement element = node.get(segment);
          if (element != null && element.isJsonPrimitive()) {
            String value = element.getAsString();
            Logger.debug(TAG, "get(%s):%s", key, value);
            if (value != null) {
              return value;
            }
          }
        }
        return defaultValue;
      }
      // A missing segment, or one that is not an object, leaves node null, so the last segment
      // returns the default.
      try {
        node = node.getAsJsonObject(segment);
      } catch (Exception e) {
        node = null;
        Logger.warn(TAG, "invalidate key:" + key, e);
      }
    }
    return defaultValue;
  }
}
