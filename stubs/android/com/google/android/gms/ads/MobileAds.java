// Stand-in for Google Mobile Ads: no ad service; holds the test switch that makes ad loads fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    private static volatile Integer loadError;

    /** Nothing to set up: the stand-in has no ad service to reach. */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * Test hook: every later load fails with this error code (e.g. AdRequest.ERROR_CODE_NO_FILL);
     * null makes loads succeed again (the default).
     */
    public static void setLoadError(Integer errorCode) {
        loadError = errorCode;
    }

    static Integer getLoadError() {
        return loadError;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
