// Stand-in for AdColony: configure does nothing; a zone request fills (unless a test turned fill off).
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    private static volatile boolean fill = true;

    /** Test hook: false makes every later request not filled; true (the default) fills. */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    /** Posts onRequestFilled with a new ad of the zone, or onRequestNotFilled without fill. */
    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        final boolean filled = fill;
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
