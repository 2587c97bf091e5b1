package com.ms.monetize.ads.mediation.adapter.sdk;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.BannerAdapterBase;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.layout.LayoutUtils;

/**
 * Loads an Audience Network banner and, once laid out, wraps it in a frame with the logo view.
 */
public class SdkBannerAdapter extends BannerAdapterBase {

  private final String testDeviceId;
  private final AdListener listener = new AdListener() {
    /**
     * The network's codes 1000 (network) and 1001 (no fill) are AdError's own; others pass as
     * they are.
     */
    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
      eventDispatcher.dispatch(new AdEvent(
          SdkBannerAdapter.this,
          1000,
          currentRequest,
          new AdError(adError.getErrorCode(), adError.getErrorMessage())));
    }

    // As for the google banner, a load sends 1001 and then 1002 straight away.
    @Override
    public void onAdLoaded(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkBannerAdapter.this,
          1001,
          currentRequest));

      eventDispatcher.dispatch(new AdEvent(
          SdkBannerAdapter.this,
          1002,
          currentRequest));
    }

    @Override
    public void onAdClicked(Ad ad) {
      eventDispatcher.dispatch(new AdEvent(
          SdkBannerAdapter.this,
          1004,
          currentRequest));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
  };

  private AdView bannerView;
  private View layout;

  public SdkBannerAdapter(String id, AdItem config, String testDeviceId) {
    super(id, config);
    this.testDeviceId = testDeviceId;
  }

  @Override
  public void loadAd(AdapterBase.AdRequest request) {
    super.loadAd(request);

    if (!StringUtils.isEmpty(testDeviceId)) {
      AdSettings.addTestDevice(testDeviceId);
    }

    // Every load destroys the previous banner and builds a new one on the application context;
    // getView starts over from it.
    destroy();
    bannerView = new AdView(context.getApplicationContext(), config.getAdUnitId(), AdSize.BANNER_HEIGHT_50);
    layout = null;
    bannerView.setAdListener(listener);
    bannerView.loadAd();
  }

  @Override
  public void layoutViews(AdLogoView viewer, View... clickableGroup) {
    FrameLayout layoutView = new FrameLayout(context);
    layoutView.addView(bannerView, LayoutUtils.createDefaultParams());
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
   * Before layoutViews runs, the bare banner is returned.
   */
  @Override
  public View getView() {
    if (layout == null) {
      layout = bannerView;
    }
    return layout;
  }
}
