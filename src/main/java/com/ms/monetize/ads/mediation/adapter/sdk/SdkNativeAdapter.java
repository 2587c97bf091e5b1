/*
 * Wraps an Audience Network NativeAd. loadAd builds the ad on the application context and starts
 * loading. When the SDK reports a load, reportNativeAd copies the ad's texts and the item's cache
 * factor into the shared extras and then sends 1001. The app's registerViewForInteraction reaches
 * registerViews, which binds only a loaded ad and then sends 1002. destroy unregisters the views
 * before it destroys the ad and clears the field.
 */
package com.ms.monetize.ads.mediation.adapter.sdk;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.base.util.StringUtils;

import java.util.Arrays;

/**
 * Loads an Audience Network native ad; its texts go into extras under the google native keys.
 */
public class SdkNativeAdapter extends NativeAdapterBase {

  /**
   * Fixed for this adapter's lifetime; it is added to AdSettings before every load when it is not
   * empty.
   */
  private final String testDeviceId;
  private final AdListener listener = new AdListener() {
    // The network's error codes pass as they are (1000 network and 1001 no fill are AdError's own).
    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
      eventDispatcher.dispatch(new AdEvent(
          SdkNativeAdapter.this,
          1000,
          currentRequest,
          new AdError(adError.getErrorCode(), adError.getErrorMessage())));
    }

    @Override
    public void onAdLoaded(Ad ad) {
      // loadAd assigns nativeAd before starting the load, so the field here is the ad that just
      // loaded.
      reportNativeAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkNativeAdapter.this,
          1004,
          currentRequest));
    }

    // As for the google native ad, the impression is sent when the views are registered.
    @Override
    public void onLoggingImpression(Ad ad) {
    }
  };

  /**
   * Null before the first load and after destroy; registerViews and unregisterViews both check for
   * that.
   */
  private NativeAd nativeAd;

  public SdkNativeAdapter(String id, AdItem config, String testDeviceId) {
    super(id, config);
    this.testDeviceId = testDeviceId;
  }

  /**
   * Copies title (100), body (101) and call to action (102), skipping empty ones, and the cache
   * factor (1001), then sends 1001.
   */
  private void reportNativeAd() {
    // The same extras object serves every load, so a key skipped here keeps any value an earlier
    // load wrote.
    Params extras = getExtras();
    if (!StringUtils.isEmpty(nativeAd.getAdTitle())) {
      extras.put(100, nativeAd.getAdTitle());
    }
    if (!StringUtils.isEmpty(nativeAd.getAdBody())) {
      extras.put(101, nativeAd.getAdBody());
    }
    if (!StringUtils.isEmpty(nativeAd.getAdCallToAction())) {
      extras.put(102, nativeAd.getAdCallToAction());
    }
    // The cache factor is written even when all three texts are empty.
    extras.put(1001, config.getCacheFactor());
    // Sent only after the extras are filled, so a listener that reads them on 1001 sees this ad's
    // values.
    eventDispatcher.dispatch(new AdEvent(
        this,
        1001,
        currentRequest));
  }

  @Override
  public void loadAd(AdapterBase.AdRequest request) {
    super.loadAd(request);

    if (!StringUtils.isEmpty(testDeviceId)) {
      AdSettings.addTestDevice(testDeviceId);
    }

    nativeAd = new NativeAd(context.getApplicationContext(), config.getAdUnitId());
    nativeAd.setAdListener(listener);
    nativeAd.loadAd();
  }

  @Override
  protected void registerViews(ViewGroup container, View... clickableViews) {
    // Registering before a load finishes, or after destroy, returns without binding and sends no
    // event.
    if (nativeAd == null || !nativeAd.isAdLoaded()) {
      return;
    }

    // Arrays.asList wraps the varargs array; with no clickable views the SDK gets an empty list.
    nativeAd.registerViewForInteraction(container, Arrays.asList(clickableViews));
    // One 1002 per successful registration, so registering the same ad twice sends it twice.
    eventDispatcher.dispatch(new AdEvent(
        this,
        1002,
        currentRequest));
  }

  @Override
  public void refresh() {
    loadAd(null);
  }

  @Override
  public void destroy() {
    // Unregistering has to come first: once nativeAd is null, unregisterViews does nothing.
    unregisterView();
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
  }

  @Override
  protected boolean isViewCacheable() {
    return true;
  }

  @Override
  protected void unregisterViews() {
    if (nativeAd != null) {
      nativeAd.unregisterView();
    }
  }

  @Override
  public void localBroadcastImpression() {
    // Both local-broadcast hooks only log; neither sends an event.
    Log.e("SdkAdapter", "Sdk is not support local broadcast mode");
  }

  @Override
  public void localBroadcastClick() {
    Log.e("SdkAdapter", "Sdk is not support local broadcast mode");
  }
}
