/*
 * Maps Google load error codes to the SDK's AdError values. It also checks at runtime whether
 * Google's AdView, InterstitialAd and AdLoader classes can be loaded, so callers can test for each
 * ad type before using it.
 */
package com.ms.monetize.ads.mediation.adapter.google;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ms.monetize.ads.AdError;

public final class AdHelper {

  /**
   * Only the network-error and no-fill codes get their own AdError; every other code becomes
   * INTERNAL_ERROR.
   */
  public static AdError toAdError(int errorCode) {
    switch (errorCode) {
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
        return AdError.NETWORK_ERROR;
      case AdRequest.ERROR_CODE_NO_FILL:
        return AdError.NO_FILL;
      default:
        return AdError.INTERNAL_ERROR;

    }
  }

  /**
   * Using the class literal makes the VM resolve AdView, which throws NoClassDefFoundError if the
   * library is absent. That error is caught and returned as false; getName() never returns null,
   * so any other outcome is true.
   */
  public static boolean hasAdViewClass() {

    try {
      return AdView.class.getName() != null;
    } catch (NoClassDefFoundError e) {

      return false;
    }
  }

  public static boolean hasInterstitialClass() {

    try {
      return InterstitialAd.class.getName() != null;
    } catch (NoClassDefFoundError e) {
      return false;
    }
  }

  public static boolean hasAdLoaderClass() {

    try {
      return AdLoader.class.getName() != null;
    } catch (NoClassDefFoundError e) {
      return false;
    }
  }
}
