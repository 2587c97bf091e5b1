/*
 * Static entry point for the pay SDK. init checks appId and then does the setup on a background
 * thread in this order: context, remote config, account info, stats, then the PayLauncher. The
 * caller's callback is wrapped in a MainThreadCallback and receives the result of PayService
 * setup. getInstance asserts that init has already assigned the shared instance.
 */
package com.ms.sdk.pay;

import android.content.Context;

import com.ms.base.callback.Callback;
import com.ms.base.component.ContextHolder;
import com.ms.base.debug.Logger;
import com.ms.base.debug.Asserts;
import com.ms.base.info.AppInfo;
import com.ms.sdk.account.AccountInfo;
import com.ms.sdk.core.Stat;
import com.ms.sdk.core.StatManager;
import com.ms.sdk.pay.bean.InitResult;
import com.ms.sdk.pay.callback.MainThreadCallback;
import com.ms.sdk.pay.callback.PayComponent;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.config.RemoteConfig;
import com.ms.sdk.pay.impl.PayLauncher;
import com.ms.sdk.pay.impl.PayService;
import com.ms.sdk.pay.signing.Threads;

import java.util.HashMap;
import java.util.Map;

public class PaySdk {

    private static final String TAG = PaySdk.class.getSimpleName();
    /**
     * Assigned on the background thread and cleared only when the first setup answer is a failure.
     */
    private static PayComponent instance;
    private static AccountInfo accountInfo;

    public static PayComponent getInstance() {
        Asserts.assertTrue(instance != null, "should invoke 'init' first");
        return instance;
    }

    public static void init(final Context context, final Map<String, String> params, final Callback<PayComponent> callback) {

        // Every outcome below, including the early returns, goes through this wrapper.
        final MainThreadCallback<PayComponent> mainCallback = new MainThreadCallback<>(callback);

        // Repeated init calls after success return the existing instance without any new setup.
        if (instance != null) {
            mainCallback.success(instance);
            return;
        }

        final String appId = params.get("appId");
        // appId is recorded before the null check, so a null value is put as well.
        SdkParams.put("appId", appId);

        if (appId == null) {
            mainCallback.fail(-1, "init fail need app id");
            return;
        }

        // The second check under the class lock catches an instance assigned since the
        // unsynchronised check.
        synchronized (PaySdk.class) {
            if (instance != null) {
                mainCallback.success(instance);
                return;
            }

            Threads.runInBackground(new Runnable() {
                @Override
                public void run() {

                    ContextHolder.set(context);

                    // Remote config must be set up here because initStat reads AppConfig to find
                    // the stat host.
                    AppConfig.init(new RemoteConfig(appId));

                    accountInfo = createInfo(appId);

                    initStat(appId);

                    // instance is assigned before setup answers, so onSuccess hands back this same
                    // launcher.
                    instance = new PayLauncher(context, params, new PayService(context, new ResultCallback<InitResult>() {
                        // Setup answers again on each billing reconnect; only a failed first answer
                        // leaves PaySdk uninitialised, so init can be tried again.
                        private boolean answered;

                        @Override
                        public void onFailure(int errCode, String desc, Map<String, String> optional) {
                            // If the first answer is a failure, instance becomes null. A failure
                            // after an earlier success keeps instance but still forwards the
                            // failure.
                            if (!answered) {
                                instance = null;
                            }
                            answered = true;
                            mainCallback.fail(errCode, desc);
                            Logger.info(TAG, "onFailure code -> [%d] , desc -> [%s]", errCode, desc);
                        }

                        @Override
                        public void onSuccess(InitResult result, Map<String, String> optional) {
                            Logger.info(TAG, "onSuccess");
                            answered = true;
                            mainCallback.success(instance);
                        }
                    }));
                }
            });
        }
    }

    private static void initStat(String appId) {
        Logger.info(TAG, "initStatIfNeed(%s)", appId);
        Stat stat = StatManager.getInstance();
        // Stats are set up only if StatManager has none yet. The default host is used when the
        // config lacks "pay.stat.host".
        if (stat == null) {
            String host = AppConfig.getInstance().get("pay.stat.host", "https://stat.example/dev/stat/v1");
            Map<String, String> statConfig = new HashMap<>();
            statConfig.put("host", host);
            statConfig.put("app_id", appId);
            statConfig.put("app_ver", AppInfo.getAppVersion());
            statConfig.put("module", "account");
            statConfig.put("sdk_ver", "1.0.0");

            StatManager.init(statConfig);
        }
    }

    private static AccountInfo createInfo(String appId) {
        // The account info is built from appId, the host app version, module "pay" and version
        // "1.0.0".
        return new AccountInfo(appId, AppInfo.getAppVersion(), "pay", "1.0.0");
    }

}
