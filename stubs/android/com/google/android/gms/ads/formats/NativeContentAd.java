// Stand-in for Google Mobile Ads: a content native ad whose headline is its ad unit id and other assets empty.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {

    private final String headline;

    public NativeContentAd(String headline, AdListener listener) {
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

    public NativeAd.Image getLogo() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
