/*
 * Connects Google's InterstitialAd to InterstitialAdapterBase. onInitialize sets up MobileAds with
 * the configured app ID. Each loadAd creates a new InterstitialAd on the application context,
 * attaches one shared listener that forwards Google callbacks as AdEvents, and starts loading.
 * show displays the ad only when isReady finds it loaded; otherwise it dispatches a failure event
 * instead.
 */
package com.ms.monetize.ads.mediation.adapter.google;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.api.data.mediation.model.AdItem;

public class InterstitialAdapter extends InterstitialAdapterBase {

  private static final String TAG = InterstitialAdapter.class.getSimpleName();

  private final String testDeviceId;
  /**
   * Callbacks map to event codes as follows: failed to load 1000 with the mapped error, loaded
   * 1001, opened 1002, closed 1003, left application 1004. Each event carries currentRequest as of
   * the callback.
   */
  private final AdListener listener = new AdListener() {
    @Override
    public void onAdClosed() {

      eventDispatcher.dispatch(new AdEvent(
          InterstitialAdapter.this,
          1003,
          currentRequest));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

      eventDispatcher.dispatch(new AdEvent(
          InterstitialAdapter.this,
          1000,
          currentRequest,
          AdHelper.toAdError(errorCode)));
    }

    @Override
    public void onAdLeftApplication() {

      eventDispatcher.dispatch(new AdEvent(
          InterstitialAdapter.this,
          1004,
          currentRequest));
    }

    @Override
    public void onAdLoaded() {
      eventDispatcher.dispatch(new AdEvent(
          InterstitialAdapter.this,
          1001,
          currentRequest));
    }

    @Override
    public void onAdOpened() {

      eventDispatcher.dispatch(new AdEvent(
          InterstitialAdapter.this,
          1002,
          currentRequest));
    }
  };

  /**
   * Null before the first load and after destroy; replaced on each loadAd.
   */
  private InterstitialAd interstitial;

  public InterstitialAdapter(String id, AdItem config, String testDeviceId) {
    super(id, config);
    this.testDeviceId = testDeviceId;
  }

  @Override
  public void onInitialize(Context ctx) {
    super.onInitialize(ctx);

    MobileAds.initialize(context, config.getAppId());
  }

  @Override
  public void loadAd(AdapterBase.AdRequest request) {
    super.loadAd(request);

    AdRequest.Builder requestBuilder = new AdRequest.Builder();
    // Test devices are added only when StringUtils.isEmpty reports a non-empty ID. In that case
    // both the emulator and the given device are registered.
    if (!StringUtils.isEmpty(testDeviceId)) {
      Logger.log(TAG, "Test Device ID:" + testDeviceId);
      requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
    }
    AdRequest adRequest = requestBuilder.build();

    // A new instance on every load, so a refresh replaces any earlier ad whether or not it was
    // shown.
    interstitial = new InterstitialAd(context.getApplicationContext());
    interstitial.setAdUnitId(config.getAdUnitId());
    interstitial.setAdListener(listener);
    interstitial.loadAd(adRequest);
  }

  @Override
  public void refresh() {
    loadAd(null);
  }

  /**
   * Only drops the reference. Afterwards isReady returns false, so show reports the not-ready
   * failure until the next load finishes.
   */
  @Override
  public void destroy() {

    if (interstitial != null) {
      interstitial = null;
    }
  }

  /**
   * True only when an instance exists and Google reports it loaded; in the time between loadAd and
   * onAdLoaded it is false.
   */
  @Override
  protected boolean isReady() {

    if (interstitial != null && interstitial.isLoaded()) {
      return true;
    }
    return false;
  }

  /**
   * Calling show too early does not throw. It dispatches event 1000 carrying AdError code 1002 and
   * the message "I/Not ready".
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
