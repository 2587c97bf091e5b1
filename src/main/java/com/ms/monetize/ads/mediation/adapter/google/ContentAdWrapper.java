package com.ms.monetize.ads.mediation.adapter.google;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Works the same way as the app-install wrapper, but for NativeContentAd and with six view slots.
 */
public class ContentAdWrapper implements NativeAdBinder {

  private final Context context;
  private final NativeContentAd nativeAd;

  private NativeContentAdView adView;

  public ContentAdWrapper(Context context, NativeContentAd nativeAd) {
    this.context = context;
    this.nativeAd = nativeAd;
  }

  private void ensureAdView() {

    if (adView != null) {
      return;
    }

    adView = new NativeContentAdView(context);
    adView.setNativeAd(nativeAd);
  }

  /**
   * Keeps nativeAd, so a later registerViews builds a new view for the same ad.
   */
  @Override
  public void destroy() {

    if (adView != null) {
      adView.destroy();
      adView = null;
    }
  }

  @Override
  public void registerViews(View... clickableViews) {
    ensureAdView();

    // At most 6 views are used. For example, with 7 views, index 6 is ignored after a warning.
    int length = clickableViews.length;
    int threshold = 6;

    int boundCount = length > threshold ? threshold : length;
    if (length > threshold) {
      Log.w("GoogleAdapter", "Clickable view reach threshold[" + threshold + "] skip exceeds");
    }

    for (int index = 0; index < boundCount; ++index) {
      View clickableView = clickableViews[index];
      // Callers must pass views in this fixed order: call to action, logo, headline, body, image,
      // advertiser.
      switch (index) {
        case 0:
          adView.setCallToActionView(clickableView);
          break;
        case 1:
          adView.setLogoView(clickableView);
          break;
        case 2:
          adView.setHeadlineView(clickableView);
          break;
        case 3:
          adView.setBodyView(clickableView);
          break;
        case 4:
          adView.setImageView(clickableView);
          break;
        case 5:
          adView.setAdvertiserView(clickableView);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void destroyAd() {

    if (nativeAd != null) {
      nativeAd.destroy();
    }
  }
}
