package com.ms.monetize.ads.mediation.adapter.sdk;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Checks whether classes of the Audience Network SDK are on the classpath.
 */
public final class SdkChecker {

  /**
   * Using the class literal throws NoClassDefFoundError when the class is absent at runtime; that
   * turns a missing SDK into false instead of a crash.
   */
  public static boolean isBannerAvailable() {
    try {
      return AdView.class.getName() != null;
    } catch (NoClassDefFoundError e) {
      return false;
    }
  }

  /**
   * Same probe for InterstitialAd.
   */
  public static boolean isInterstitialAvailable() {
    try {
      return InterstitialAd.class.getName() != null;
    } catch (NoClassDefFoundError e) {
      return false;
    }
  }
}
