// Stand-in for Google Mobile Ads: the content ad view (see NativeAdView).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Each set…View only makes a click on that view open the ad, unlike Google Mobile Ads, which also
 * registers the asset.
 */
public final class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        bind(view);
    }

    public void setLogoView(View view) {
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

    public void setAdvertiserView(View view) {
        bind(view);
    }
}
