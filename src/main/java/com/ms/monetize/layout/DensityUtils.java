package com.ms.monetize.layout;

import com.ms.monetize.base.instance.InstanceFactory;
import com.ms.monetize.screen.ScreenInfo;

/** 密度转换工具类 */
public final class DensityUtils {

  /**
   * Read once when the class loads. A later density change is not reflected.
   */
  public static final float scale =
      InstanceFactory.get(ScreenInfo.class).getDensity();

  /** Convert DP size to PX size according to screen DENSITY. */
  public static int dpToPx(float dp) {
    // Rounds to the nearest pixel: 10.3 dp at scale 1.5 is 15.45, which gives 15.
    return Math.round(scaleDp(dp));
  }

  /** Scale dp size by using screen density. */
  public static float scaleDp(float dp) {
    return scale * dp;
  }
}
