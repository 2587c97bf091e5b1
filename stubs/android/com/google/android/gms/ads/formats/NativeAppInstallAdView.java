// Stand-in for Google Mobile Ads: the app-install ad view (see NativeAdView).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Each set…View only makes a click on that view open the ad, unlike Google Mobile Ads, which also
 * registers it as that asset.
 */
public final class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        bind(view);
    }

    public void setIconView(View view) {
        bind(view);
    }

    public void setHeadlineView(View view) {
        bind(view);
    }

    public void setBodyView(View view) {
        bind(view);
    }

    public void setImageView(View view) {
        bind(view);
    }

    public void setPriceView(View view) {
        bind(view);
    }

    public void setStarRatingView(View view) {
        bind(view);
    }

    public void setStoreView(View view) {
        bind(view);
    }
}
