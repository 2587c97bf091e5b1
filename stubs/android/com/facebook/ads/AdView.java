// Stand-in for Facebook Audience Network: a banner view that loads on the main thread and reports a click.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded, or onError(NO_FILL) when a test turned fill off (AdSettings.setFill). */
    public void loadAd() {
        AdSettings.load(this, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    /** A click on a loaded banner reports onAdClicked. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded && listener != null) {
            listener.onAdClicked(this);
        }
        return handled;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
