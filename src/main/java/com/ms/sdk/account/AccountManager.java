/*
 * Sets up the account SDK once and hands the caller an AccountService on the main thread through
 * MainThreadCallback. If a service already exists, init returns it at once. Otherwise a background
 * task stores the context, builds AccountInfo, starts loading remote config, starts statistics if
 * needed, and then creates a LoginLauncher as the service. getInfo asserts that this task has
 * already stored the info.
 */
package com.ms.sdk.account;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ms.base.info.AppInfo;
import com.ms.base.callback.Callback;
import com.ms.sdk.pay.callback.MainThreadCallback;
import com.ms.base.component.ContextHolder;
import com.ms.base.debug.Asserts;
import com.ms.base.debug.Logger;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.account.api.AccountService;
import com.ms.sdk.account.config.AppConfig;
import com.ms.sdk.account.config.ConfigCallback;
import com.ms.sdk.account.config.JsonConfigReader;
import com.ms.sdk.account.config.RemoteConfig;
import com.ms.sdk.account.provider.DefaultAccountApi;
import com.ms.sdk.account.provider.LoginLauncher;
import com.ms.sdk.account.util.TaskRunner;
import com.ms.sdk.core.StatManager;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {

  private static final String TAG = AccountManager.class.getSimpleName();

  private static AccountService service;
  private static AccountInfo accountInfo;

  public static AccountInfo getInfo(){
    Asserts.assertTrue(accountInfo != null, "should 'init' first");
    return accountInfo;
  }

  /**
   * params should hold "appId". A missing key yields null, which is passed on unchanged to
   * AccountInfo and RemoteConfig. If statistics are not yet set up, the null also trips the app_id
   * assertion in StatManager.buildStat.
   */
  public static void init(final Context context, Map<String, String> params, Callback<AccountService> callback){

    final MainThreadCallback<AccountService> wrapper = new MainThreadCallback<>(callback);

    final String appId = params.get("appId");

    // 已初始化时直接回调
    if(service != null){
      wrapper.onSuccess(service);
      return;
    }

    // 做一些初始化的工作： 创建实例，初始化统计、配置文件等。
    synchronized (AccountManager.class){
      if(service != null){
        wrapper.onSuccess(service);
        return;
      }
      TaskRunner.runInBackground(new Runnable() {
        @Override
        public void run() {

          // 补齐Component
          ContextHolder.set(context);

          // 先保存Info
          accountInfo = createInfo(appId);

          // The config callback only reads "appsflyer.id" (default empty string) to start
          // EventTracker. On failure it does nothing, so this path never calls EventTracker.init.
          AppConfig.init(new RemoteConfig(appId, new ConfigCallback<JsonObject>(){

            @Override
            public void onSuccess(JsonObject data) {
              // 读取appsflyer id
              EventTracker.init(context, JsonConfigReader.getString("appsflyer.id", "", data));
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject oldData) {
            }
          }));

          // 再启动统计。
          initStatIfNeeded(appId);

          // The service is assigned only after statistics are set up, so a later init that finds
          // it non-null skips all setup and reuses this instance.
          service = new LoginLauncher(context, new DefaultAccountApi(context), accountInfo);

          wrapper.onSuccess(service);

          // 统计一下：
          EventTracker.track("account_init");
        }
      });
    }
  }

  /**
   * Builds the statistics config from app config, but only when no Stat exists yet. The keys put
   * below must match the ones StatManager.buildStat asserts on: host, app_id, app_ver, module and
   * sdk_ver.
   */
  private static void initStatIfNeeded(String appId){
    Logger.debug(TAG, "initStatIfNeed(%s)",appId);
    if(StatManager.getInstance() == null){
      // init if need.
      final String host = AppConfig.getInstance().getString("account.stat.host",
          "https://stat.example/dev/stat/v1");
      Map<String, String> params = new HashMap<>();
      params.put("host", host);
      params.put("app_id", appId);
      params.put("app_ver", AppInfo.getAppVersion());
      params.put("module", "account");
      params.put("sdk_ver", "1.0.0");

      StatManager.init(params);
    }
  }

  private static AccountInfo createInfo(String appId) {
    return new AccountInfo(appId, AppInfo.getAppVersion(), "acount", "1.0.0");
  }
}
