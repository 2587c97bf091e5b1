/*
 * Connects Google's banner AdView to BannerAdapterBase. onInitialize sets up MobileAds with the
 * configured app ID, and each loadAd then builds a request, discards the old banner, creates a new
 * BANNER-sized AdView and starts loading it. One shared AdListener turns Google callbacks into
 * AdEvents on the inherited eventDispatcher, tagged with currentRequest. layoutViews wraps the
 * banner and a logo in a FrameLayout for getView to return. If layoutViews has not run since the
 * latest load, getView returns the bare banner.
 */
package com.ms.monetize.ads.mediation.adapter.google;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.BannerAdapterBase;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.layout.LayoutUtils;

public class BannerAdapter extends BannerAdapterBase {

  private static final String TAG = BannerAdapter.class.getSimpleName();

  private final String testDeviceId;
  /**
   * One listener is reused by every AdView this adapter creates. Each event carries currentRequest
   * as it stands when the callback runs.
   */
  private final AdListener listener = new AdListener() {
    @Override
    public void onAdLoaded() {

      // A successful load dispatches 1001 and then 1002, back to back and always in that order.
      eventDispatcher.dispatch(new AdEvent(
          BannerAdapter.this,
          1001,
          currentRequest));

      eventDispatcher.dispatch(new AdEvent(
          BannerAdapter.this,
          1002,
          currentRequest));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

      // The Google error code passes through AdHelper.toAdError, so anything other than network
      // error or no fill arrives as INTERNAL_ERROR.
      eventDispatcher.dispatch(new AdEvent(
          BannerAdapter.this,
          1000,
          currentRequest,
          AdHelper.toAdError(errorCode)));
    }

    @Override
    public void onAdOpened() {

      eventDispatcher.dispatch(new AdEvent(
          BannerAdapter.this,
          1004,
          currentRequest));
    }

    // Close and leave-application callbacks produce no events for banners.
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
  };

  /**
   * Replaced on every loadAd and set to null by destroy.
   */
  private AdView bannerView;
  /**
   * Caches the view that getView returns; it is reset on each load so it never points at a
   * destroyed banner.
   */
  private View layout;

  public BannerAdapter(String id, AdItem config, String testDeviceId) {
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

    AdRequest.Builder builder = new AdRequest.Builder();
    // When StringUtils.isEmpty reports the ID empty, the request carries no test devices.
    // Otherwise both the emulator and the given device are marked as test devices.
    if (!StringUtils.isEmpty(testDeviceId)) {
      Logger.log(TAG, "Test Device ID:" + testDeviceId);
      builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
    }

    AdRequest adRequest = builder.build();

    // Every load destroys the previous AdView and builds a new one on the application context;
    // the stored layout held the previous one, so getView starts over from the new banner.
    destroy();
    bannerView = new AdView(context.getApplicationContext());
    layout = null;
    bannerView.setAdSize(AdSize.BANNER);
    bannerView.setAdUnitId(config.getAdUnitId());
    bannerView.setAdListener(listener);
    bannerView.loadAd(adRequest);
  }

  /**
   * Must follow a loadAd, because bannerView is added as the first child and the logo is layered
   * on top of it.
   */
  @Override
  public void layoutViews(AdLogoView viewer, View... clickableGroup) {

    FrameLayout layoutView = new FrameLayout(context);
    layoutView.addView(bannerView, LayoutUtils.createDefaultParams());
    // Logo view sits in the top start corner over the banner
    layoutView.addView(
        viewer,
        LayoutUtils.createParams(
            AdLogoView.WIDTH,
            AdLogoView.HEIGHT,
            Gravity.TOP | Gravity.START
        )
    );

    layout = layoutView;
  }

  /**
   * Passes a null request to loadAd, so the current banner and layout are discarded and a new
   * banner starts loading.
   */
  @Override
  public void refresh() {
    loadAd(null);
  }

  @Override
  public void destroy() {

    if (bannerView != null) {
      bannerView.destroy();
      bannerView = null;
    }
  }

  @Override
  protected boolean isViewCacheable() {
    return true;
  }

  /**
   * The bare-banner fallback is stored in layout, and a later layoutViews call replaces it.
   */
  @Override
  public View getView() {
    if (layout == null) {
      layout = bannerView;
    }
    return layout;
  }
}
