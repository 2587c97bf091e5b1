// Stand-in for Google Mobile Ads: the view ad that loads on the main thread and reports a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

    private AdListener listener;
    private String adUnitId;
    private AdSize adSize;
    private boolean loaded;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Posts onAdLoaded, or onAdFailedToLoad with the code set by MobileAds.setLoadError. */
    public void loadAd(AdRequest request) {
        final Integer error = MobileAds.getLoadError();
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdFailedToLoad(error);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** A click on a loaded ad opens it and leaves the app. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded && !destroyed && listener != null) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
    }
}
