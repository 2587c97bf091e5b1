package com.ms.monetize.ads;

import android.content.Context;

import com.ms.monetize.ads.common.prefs.Preferences;
import com.ms.monetize.ads.common.request.ConfigListener;
import com.ms.monetize.ads.common.request.config.ConfigFetcher;
import com.ms.monetize.ads.common.stats.Statistics;
import com.ms.monetize.ads.common.stats.data.EVCoreBusinessMediation;
import com.ms.monetize.ads.common.stats.data.EVCoreProductMediation;
import com.ms.monetize.ads.common.stats.data.PVBusinessMonetize;
import com.ms.monetize.ads.mediation.adapter.NetworkInitAdapter;
import com.ms.monetize.ads.mediation.event.EventReporter;
import com.ms.monetize.ads.mediation.factory.AdapterCreator;
import com.ms.monetize.api.config.model.app.AppConfigResponse;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.runtime.AppContext;
import com.ms.monetize.settings.remote.model.network.NetworkConfig;

/**
 * The ads SDK's entry point.
 */
public final class MsAdsSdk {
    private static final String TAG = MsAdsSdk.class.getSimpleName();

    private static String appKey;
    private static EventBus eventBus;

    private MsAdsSdk() {
    }

    /**
     * Starts the statistics with their channels, reports the page view, then fetches the app config
     * with the stored token, keeps the new token and initialises each network it lists.
     */
    public static void start(Context context, String appKey) {
        AppContext.set(context);
        MsAdsSdk.appKey = appKey;
        eventBus = new EventBus();
        Statistics.init(eventBus);
        Statistics.getInstance().trackAd("PVBusinessMonetize", PVBusinessMonetize.class);
        Statistics.getInstance().trackAd("EVCoreBusinessMediation", EVCoreBusinessMediation.class);
        Statistics.getInstance().trackAd("EVCoreProductMediation", EVCoreProductMediation.class);
        EventReporter.reportPageView();
        final Preferences preferences = new Preferences();
        ConfigFetcher.fetchAppConfig(preferences.getToken(), new ConfigListener<AppConfigResponse>() {
            @Override
            public void onSuccess(AppConfigResponse result) {
                preferences.setToken(result.getToken());
                for (NetworkConfig network : result.getNetworks()) {
                    // Networks without an init adapter are skipped.
                    NetworkInitAdapter adapter = AdapterCreator.create(AppContext.get(), network);
                    if (adapter != null) {
                        adapter.init();
                    }
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                Logger.warn(TAG, "App config failed: %d %s", code, reason);
            }
        });
    }

    /**
     * The app key given to start, for ad requests.
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * The bus of the current start: the statistics and their channels talk over it.
     */
    public static EventBus getEventBus() {
        return eventBus;
    }
}
