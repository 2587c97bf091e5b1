/*
 * Binds one native app-install ad to caller-supplied views through a NativeAppInstallAdView that
 * is created only when first needed. registerViews creates that view and assigns the clickable
 * views to asset roles by their position. destroy releases only the view, so a later registerViews
 * rebuilds it around the same ad, while destroyAd releases the ad object itself.
 */
package com.ms.monetize.ads.mediation.adapter.google;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AppInstallAdWrapper implements NativeAdBinder {

  private final Context context;
  private final NativeAppInstallAd nativeAd;

  /**
   * Set by ensureAdView and cleared by destroy, so a call after destroy gets a fresh view for the
   * same nativeAd.
   */
  private NativeAppInstallAdView adView;

  public AppInstallAdWrapper(Context context, NativeAppInstallAd nativeAd) {
    this.context = context;
    this.nativeAd = nativeAd;
  }

  private void ensureAdView() {

    if (adView != null) {
      return;
    }

    adView = new NativeAppInstallAdView(context);
    adView.setNativeAd(nativeAd);
  }

  @Override
  public void destroy() {

    if (adView != null) {
      adView.destroy();
      adView = null;
    }
  }

  /**
   * Position decides the role: 0 call to action, 1 icon, 2 headline, 3 body, 4 image, 5 price, 6
   * star rating, 7 store. For 10 views, boundCount is 8 and the last two are dropped after a
   * warning; with fewer views, the later roles stay unset.
   */
  @Override
  public void registerViews(View... clickableViews) {
    ensureAdView();

    int length = clickableViews.length;
    int threshold = 8;

    int boundCount = length > threshold ? threshold : length;

    if (length > threshold) {
      Log.w("GoogleAdapter", "Clickable view reach threshold[" + threshold + "] skip exceeds");
    }

    for (int index = 0; index < boundCount; ++index) {
      View clickView = clickableViews[index];
      switch (index) {
        case 0:
          adView.setCallToActionView(clickView);
          break;
        case 1:
          adView.setIconView(clickView);
          break;
        case 2:
          adView.setHeadlineView(clickView);
          break;
        case 3:
          adView.setBodyView(clickView);
          break;
        case 4:
          adView.setImageView(clickView);
          break;
        case 5:
          adView.setPriceView(clickView);
          break;
        case 6:
          adView.setStarRatingView(clickView);
          break;
        case 7:
          adView.setStoreView(clickView);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Releases the ad, not the view; the view is released separately through destroy.
   */
  @Override
  public void destroyAd() {

    if (nativeAd != null) {
      nativeAd.destroy();
    }
  }
}
