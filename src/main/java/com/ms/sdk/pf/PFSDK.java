/*
 * Starts the platform SDK. Config, the account and pay components, Adjust and ads are set up on a
 * background thread, and PFInitState collects the two component results. The caller gets success
 * once both components have reported, or failure if the ten-second main-thread timeout comes
 * first. A component that fails still counts as reported, and passes null into the returned
 * AccountPFAPI.
 */
package com.ms.sdk.pf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.ms.base.callback.Callback;
import com.ms.base.component.ContextHolder;
import com.ms.base.debug.Logger;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.sdk.account.AccountManager;
import com.ms.sdk.account.api.AccountService;
import com.ms.sdk.pay.PaySdk;
import com.ms.sdk.pay.callback.MainThreadCallback;
import com.ms.sdk.pay.callback.PayComponent;
import com.ms.sdk.pf.adapter.AccountPFAPI;
import com.ms.sdk.pf.api.PFAPI;
import com.ms.sdk.pay.SdkParams;
import com.ms.sdk.pf.config.ConfigManager;
import com.ms.sdk.pf.config.RemoteConfig;
import com.ms.sdk.pay.signing.Threads;

import java.util.Map;

public class PFSDK {

    private static final String TAG = PFSDK.class.getSimpleName();

    /**
     * for init pf_sdk
     *
     * @param application
     * @param params      can use {@link PFKey} for init
     * @param callback
     */
    public static void init(final Application application, final Map<String, String> params, final Callback<PFAPI> callback) {
        // The caller's callback is wrapped in a MainThreadCallback before PFInitState holds it;
        // the anonymous callback inside only forwards both outcomes.
        final PFInitState state = new PFInitState(new MainThreadCallback<PFAPI>(new Callback<PFAPI>() {
            @Override
            public void onFailure(int code, String desc) {
                callback.onFailure(code, desc);
            }

            @Override
            public void onSuccess(PFAPI api) {
                callback.onSuccess(api);
            }
        }));
        Threads.runInBackground(new Runnable() {
            @Override
            public void run() {

                // init base component
                ContextHolder.set(application);

                String appId = params.get(PFKey.APP_ID);
                // GooglePlayGateway reads this value back through SdkParams to build its SKU ids.
                SdkParams.put(PFKey.APP_ID, appId);

                // Runs before initAdjust and the monetize lookup, since both read their settings
                // through ConfigManager.getInstance().
                ConfigManager.init(new RemoteConfig(appId));

                // init account component
                AccountManager.init(application.getApplicationContext(),
                        params, new Callback<AccountService>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        // A failed account init still marks the account as ready, with a null
                        // service, so init can complete instead of waiting for the timeout.
                        state.onAccountReady(null);
                    }

                    @Override
                    public void onSuccess(AccountService accountService) {
                        state.onAccountReady(accountService);
                    }
                });

                // init pay component
                PaySdk.init(application.getApplicationContext(), params,
                        new Callback<PayComponent>() {
                            @Override
                            public void onFailure(int code, String desc) {
                                state.onPayReady(null);
                            }

                            @Override
                            public void onSuccess(PayComponent payComponent) {
                                state.onPayReady(payComponent);
                            }
                        });

                // adjust init
                initAdjust(application);

                // monetize init
                String monetizeAppKey = ConfigManager.getInstance().getString("pf.monetize.appkey", "");
                // Ads start only when the config supplies a non-empty app key.
                if (!TextUtils.isEmpty(monetizeAppKey)) {
                    MsAdsSdk.start(application.getApplicationContext(), monetizeAppKey);
                }
            }
        });
        // Runs 10000 ms later. For example, if the account reports at 2 s and pay at 4 s, finished
        // is already true and this does nothing. If pay never reports, init fails with -1
        // "timeout" at 10 s.
        Threads.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (!state.finished) {
                    state.onTimeout();
                }
            }

        }, 10000L);
    }

    static void initAdjust(Application application) {
        // A debuggable app reports to the sandbox, a release to production.
        String environment = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        // Falls back to a placeholder token when the config has none; verbose logging is fixed here.
        AdjustConfig config = new AdjustConfig(application, ConfigManager.getInstance().getString("pf.adjust.token", "YOUR_ADJUST_APP_TOKEN"), environment);
        config.setLogLevel(LogLevel.VERBOSE);               // Change verbose log
        Adjust.onCreate(config);
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Forwards each activity resume and pause to Adjust; the other lifecycle events are ignored.
     */
    static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    static class PFInitState {
        private final Callback<PFAPI> callback;
        private AccountService accountService;
        private PayComponent payComponent;

        private boolean accountReady = false;
        private boolean payReady = false;
        /**
         * Set by onTimeout; once it is true, tryComplete never reports success.
         */
        boolean timedOut = false;
        /**
         * Set after success or timeout, and read by the delayed check so the timeout is skipped
         * after a success.
         */
        private boolean finished = false;

        PFInitState(Callback<PFAPI> callback) {
            this.callback = callback;
        }

        /**
         * Reports success only when both components have reported and no timeout has happened.
         * Each ready call repeats this check, so whichever component arrives second completes it.
         */
        void tryComplete() {
            if (callback == null) {
                Logger.error(TAG, "pfsdk init callback is null");
                return;
            }
            if (timedOut) {
                return;
            }
            if (!accountReady) {
                return;
            }

            if (!payReady) {
                return;
            }
            callback.onSuccess(new AccountPFAPI(accountService, payComponent));
            finished = true;
        }

        void onAccountReady(AccountService accountService) {
            accountReady = true;
            this.accountService = accountService;
            tryComplete();
        }

        void onPayReady(PayComponent payComponent) {
            payReady = true;
            this.payComponent = payComponent;
            tryComplete();
        }

        void onTimeout() {
            Logger.error(TAG, "pfsdk init timeout");
            // timedOut is set before the failure is reported, so a component that reports
            // afterwards cannot also trigger a success.
            timedOut = true;
            callback.onFailure(-1, "timeout");
            finished = true;
        }
    }

}
