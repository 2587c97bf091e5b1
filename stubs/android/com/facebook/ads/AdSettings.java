// Stand-in for Facebook Audience Network: the SDK settings; holds the test switch that makes loads fail.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {

    private static volatile boolean fill = true;

    /** Nothing to mark: the stand-in serves every device alike. */
    public static void addTestDevice(String deviceIdHash) {
    }

    /** Test hook: false makes every later load fail with AdError.NO_FILL; true (the default) fills. */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    /** Posts onAdLoaded (after the ad's own fill step) or onError(NO_FILL) to the listener. */
    static void load(final Ad ad, final AdListener listener, final Runnable onFill) {
        final boolean filled = fill;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filled) {
                    onFill.run();
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
