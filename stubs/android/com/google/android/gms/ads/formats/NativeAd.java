// Stand-in for Google Mobile Ads: a loaded native ad; a click on a bound view opens it.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {

    private AdListener listener;

    NativeAd(AdListener listener) {
        this.listener = listener;
    }

    void performClick() {
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    /** After destroy, clicks report nothing. */
    public void destroy() {
        listener = null;
    }

    public abstract static class Image {

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
