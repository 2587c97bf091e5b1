// Stand-in for Unity Ads: after initialize every placement is ready (unless a test turned fill off); show plays at once.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static volatile boolean fill = true;
    private static boolean initStarted;
    private static volatile boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    /** Test hook: false makes no placement ready (loads time out); true (the default) fills all. */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    /**
     * Only the first call counts. Posts the end of initialization; with fill, onUnityAdsReady
     * follows once, with a null placement id since every placement is ready.
     */
    public static synchronized void initialize(Activity activity, String gameId,
                                               final IUnityAdsListener initListener) {
        if (initStarted) {
            return;
        }
        initStarted = true;
        listener = initListener;
        post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (fill) {
                    initListener.onUnityAdsReady(null);
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && fill;
    }

    /** A ready placement posts onUnityAdsStart then onUnityAdsFinish; else onUnityAdsError. */
    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener target = listener;
        if (target == null) {
            return;
        }
        final boolean ready = isReady(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    target.onUnityAdsError(UnityAdsError.SHOW_ERROR,
                            "Placement " + placementId + " is not ready");
                    return;
                }
                target.onUnityAdsStart(placementId);
                target.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
