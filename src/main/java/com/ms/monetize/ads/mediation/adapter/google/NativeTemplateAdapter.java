/*
 * Loads Google native express ads, which Google renders itself in a NativeExpressAdView of the
 * width and height given at construction. Each loadAd destroys the previous view, builds a new one
 * and starts a request. On success the listener stores the view in the extras under key 2001, then
 * dispatches 1001 and 1002, so callers take the rendered view from the extras instead of binding
 * their own views. View registration, unregistration and both local broadcast calls throw
 * UnsupportedOperationException.
 */
package com.ms.monetize.ads.mediation.adapter.google;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.api.data.mediation.model.AdItem;

public class NativeTemplateAdapter extends NativeAdapterBase {

  private static final String TAG = NativeTemplateAdapter.class.getSimpleName();

  private final String testDeviceId;
  /**
   * Passed unchanged to the AdSize constructor on every load, which takes the size in
   * density-independent pixels.
   */
  private final int width;
  private final int height;

  /**
   * Reads the adView field when the callback runs, so the stored view is always the one from the
   * latest load.
   */
  private AdListener listener = new AdListener() {
    @Override
    public void onAdLoaded() {
      // Puts the view into the extras before either event is dispatched, so handlers of 1001 can
      // already fetch it.
      getExtras().put(
          2001,
          adView);

      eventDispatcher.dispatch(new AdEvent(
          NativeTemplateAdapter.this,
          1001,
          currentRequest));

      eventDispatcher.dispatch(new AdEvent(
          NativeTemplateAdapter.this,
          1002,
          currentRequest));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

      // A failure stores nothing in the extras; the Google code is mapped through
      // AdHelper.toAdError.
      eventDispatcher.dispatch(new AdEvent(
          NativeTemplateAdapter.this,
          1000,
          currentRequest,
          AdHelper.toAdError(errorCode)));
    }

    @Override
    public void onAdOpened() {

      eventDispatcher.dispatch(new AdEvent(
          NativeTemplateAdapter.this,
          1004,
          currentRequest));
    }
  };

  /**
   * Replaced on every loadAd; destroy leaves the reference in place.
   */
  private NativeExpressAdView adView;

  public NativeTemplateAdapter(String id,
                               AdItem config,
                               String testDeviceId,
                               int width, int height) {
    super(id, config);

    this.testDeviceId = testDeviceId;

    this.width = width;
    this.height = height;
  }

  @Override
  public void loadAd(AdapterBase.AdRequest request) {
    super.loadAd(request);

    // Every load destroys the previous view and makes a new one with the adapter context.
    destroy();
    // Built on the adapter's context, whereas the other Google adapters here use the application
    // context.
    adView = new NativeExpressAdView(context);
    adView.setAdUnitId(config.getAdUnitId());
    adView.setAdSize(new AdSize(width, height));

    adView.setAdListener(listener);

    AdRequest.Builder builder = new AdRequest.Builder();
    // Test devices are added only when StringUtils.isEmpty reports a non-empty ID.
    if (!StringUtils.isEmpty(testDeviceId)) {
      builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
          .addTestDevice(testDeviceId);
    }

    // Logs the test ID and the size on every load, whether or not a test ID is set.
    Logger.log(TAG, "LoadAd:"
        + testDeviceId + ":" + width + ":" + height);

    adView.loadAd(builder.build());
  }

  /**
   * Any call throws, because the rendered view is taken from the extras rather than bound to
   * caller views.
   */
  @Override
  protected void registerViews(ViewGroup container, View... clickableViews) {
    // Not support
    throw new UnsupportedOperationException(
        "GoogleNativeTemplateAdapter"
            + " no not support doRegisterViewForInteraction!");
  }


  @Override
  public void refresh() {
    // Passes a null request to loadAd, which destroys the current view and starts a new request at
    // the same size.
    loadAd(null);
  }

  /**
   * Destroys the current view but keeps the reference; the next loadAd replaces it.
   */
  @Override
  public void destroy() {

    if (adView != null) {
      adView.destroy();
    }
  }

  @Override
  protected boolean isViewCacheable() {
    return true;
  }

  /**
   * Any call throws UnsupportedOperationException, like the local broadcast methods below.
   */
  @Override
  protected void unregisterViews() {
    // Not support
    throw new UnsupportedOperationException(
        "GoogleNativeTemplateAdapter"
            + " no not support doUnregisterView!");
  }

  @Override
  public void localBroadcastImpression() {
    // Not support
    throw new UnsupportedOperationException(
        "GoogleNativeTemplateAdapter"
            + " no not support localBroadcastImpression!");
  }

  @Override
  public void localBroadcastClick() {
    // Not support
    throw new UnsupportedOperationException(
        "GoogleNativeTemplateAdapter"
            + " no not support localBroadcastClick!");
  }
}
