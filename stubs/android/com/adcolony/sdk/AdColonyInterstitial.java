// Stand-in for AdColony: a filled ad; show opens and closes it once, since there is no screen to stay on.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Shown or destroyed ads are expired. */
    public boolean isExpired() {
        return shown;
    }

    /** Posts onOpened then onClosed and returns true; an expired ad returns false. */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean destroy() {
        shown = true;
        return true;
    }
}
