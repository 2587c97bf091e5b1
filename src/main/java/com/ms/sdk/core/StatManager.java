/*
 * Holds one process-wide Stat, created on the first init from a map of strings. getInstance
 * returns null until init succeeds. AccountManager uses that null to decide whether to start
 * statistics.
 */
package com.ms.sdk.core;

import com.ms.base.debug.Asserts;

import java.util.Map;

public class StatManager {

  private static Stat instance = null;

  public static Stat getInstance(){
    return instance;
  }

  /**
   * Only the first successful call builds the instance. Later calls ignore their args and return
   * the existing one.
   */
  public static Stat init(Map<String, String> args){
    // DCL
    if(instance == null){
      synchronized (StatManager.class){
        if(instance == null){
          instance = buildStat(args);
        }
      }
    }
    Asserts.assertTrue(instance != null, "fail to create Stat");
    return instance;
  }

  /**
   * All five keys are required, and each missing one fails its assertion. Note that a missing
   * "module" reports "need sdk".
   */
  private static Stat buildStat(Map<String, String> args){
    final String host = args.get("host");
    Asserts.assertTrue(host != null, "need host");
    final String appId = args.get("app_id");
    Asserts.assertTrue(appId != null, "need app_id");
    final String appVer = args.get("app_ver");
    Asserts.assertTrue(appVer != null, "need app_ver");
    final String module = args.get("module");
    Asserts.assertTrue(module != null, "need sdk");
    final String sdkVer = args.get("sdk_ver");
    Asserts.assertTrue(sdkVer != null, "need sdk_ver");

    return new StatConfig.Builder()
        .setHost(host)
        .setAppId(appId)
        .setAppVersion(appVer)
        .setModule(module)
        .setSdkVersion(sdkVer)
        .build();
  }

}
