/*
 * Wraps an Audience Network InterstitialAd. loadAd builds a new ad on the application context,
 * attaches the shared listener and starts loading. The listener turns the SDK's callbacks into
 * AdEvents sent on the dispatcher with currentRequest. isReady decides whether show plays the ad
 * or reports failure, and destroy releases the ad and clears the field so that isReady reads
 * false.
 */
package com.ms.monetize.ads.mediation.adapter.sdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.util.StringUtils;

/**
 * Loads an Audience Network interstitial and shows it only when show() is called.
 */
public class SdkInterstitialAdapter extends InterstitialAdapterBase {

  /**
   * Fixed for this adapter's lifetime; it is added to AdSettings before every load when it is not
   * empty.
   */
  private final String testDeviceId;
  // Displaying sends 1002, dismissing 1003 and a click 1004.
  private final InterstitialAdListener listener = new InterstitialAdListener() {
    @Override
    public void onInterstitialDisplayed(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkInterstitialAdapter.this,
          1002,
          currentRequest));
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkInterstitialAdapter.this,
          1003,
          currentRequest));
    }

    // The network's error codes pass as they are (1000 network and 1001 no fill are AdError's own).
    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
      eventDispatcher.dispatch(new AdEvent(
          SdkInterstitialAdapter.this,
          1000,
          currentRequest,
          new AdError(adError.getErrorCode(), adError.getErrorMessage())));
    }

    // A load sends only 1001; 1002 waits for onInterstitialDisplayed, unlike the banner, which
    // sends both at once.
    @Override
    public void onAdLoaded(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkInterstitialAdapter.this,
          1001,
          currentRequest));
    }

    @Override
    public void onAdClicked(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkInterstitialAdapter.this,
          1004,
          currentRequest));
    }

    // No event here: the display callback is what reports the impression.
    @Override
    public void onLoggingImpression(Ad ad) {
    }
  };

  /**
   * Null before the first load and after destroy; isReady treats null as not ready.
   */
  private InterstitialAd interstitial;

  public SdkInterstitialAdapter(String id, AdItem config, String testDeviceId) {
    super(id, config);
    this.testDeviceId = testDeviceId;
  }

  @Override
  public void loadAd(AdapterBase.AdRequest request) {
    super.loadAd(request);

    if (!StringUtils.isEmpty(testDeviceId)) {
      AdSettings.addTestDevice(testDeviceId);
    }

    // Each load replaces the field, so isReady and show always act on the latest request's ad.
    interstitial = new InterstitialAd(context.getApplicationContext(), config.getAdUnitId());
    interstitial.setAdListener(listener);
    interstitial.loadAd();
  }

  @Override
  public void refresh() {
    // A refresh goes through the same load path as a first load, with a null request.
    loadAd(null);
  }

  @Override
  public void destroy() {
    if (interstitial != null) {
      interstitial.destroy();
      // Clearing the field makes a later show report not ready instead of touching a destroyed ad.
      interstitial = null;
    }
  }

  @Override
  protected boolean isReady() {
    return interstitial != null && interstitial.isAdLoaded();
  }

  /**
   * As for the google interstitial, showing too early sends failure event 1000 with code 1002.
   */
  @Override
  public void show() {
    if (isReady()) {
      interstitial.show();
    } else {
      eventDispatcher.dispatch(new AdEvent(
          this,
          1000,
          currentRequest,
          new AdError(1002, "I/Not ready")));
    }
  }
}
