// Stand-in for Google Mobile Ads: an interstitial that loads on the main thread; show opens and closes it.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded, or onAdFailedToLoad with the code set by MobileAds.setLoadError. */
    public void loadAd(AdRequest request) {
        final Integer error = MobileAds.getLoadError();
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded = true;
                }
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdFailedToLoad(error);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad once: onAdOpened, then onAdClosed, since there is no screen to stay on.
     * Does nothing when not loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
