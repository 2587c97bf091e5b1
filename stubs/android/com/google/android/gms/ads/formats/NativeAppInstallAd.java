// Stand-in for Google Mobile Ads: an app-install native ad whose headline is its ad unit id and other assets empty.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

/**
 * getImages always gives an empty list and getIcon null, where Google Mobile Ads gives the served
 * ad's images.
 */
public class NativeAppInstallAd extends NativeAd {

    private final String headline;

    public NativeAppInstallAd(String headline, AdListener listener) {
        super(listener);
        this.headline = headline;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public Double getStarRating() {
        return null;
    }

    public CharSequence getPrice() {
        return null;
    }

    public CharSequence getStore() {
        return null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
