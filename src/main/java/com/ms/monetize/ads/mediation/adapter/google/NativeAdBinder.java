package com.ms.monetize.ads.mediation.adapter.google;

import android.view.View;

/**
 * Binds a loaded Google native ad to the app's views.
 */
public interface NativeAdBinder {

  void registerViews(View... clickableViews);

  /**
   * Releases the ad view only.
   */
  void destroy();

  /**
   * Releases the native ad only.
   */
  void destroyAd();
}
