/*
 * Reads the display metrics of the app's resources once, when the private constructor runs. It
 * keeps the density scale factor, the density in dpi and the configuration orientation. Only the
 * density has a getter, and DensityUtils reads it through InstanceFactory to turn dp into pixels.
 */
package com.ms.monetize.screen;

import android.util.DisplayMetrics;

import com.ms.monetize.base.app.AppEnv;
import com.ms.monetize.core.BaseComponent;

/**
 * 获取手机屏幕信息
 */
public class ScreenInfo extends BaseComponent {

  // Density buckets in dpi.
  private static final int[] densityBuckets = new int[]{
          120, 160, 240, 320, 480};
  private static final int[] dpMargins = new int[]{10,
          20,
          40,
          40,
          60
  };

  private boolean loaded = false;
  private int counter = 0;
  private int state = 0;
  private final DisplayMetrics metrics = AppEnv.getResources().getDisplayMetrics();

  // The density scale factor of the display.
  private final float density;

  // The screen density in dpi.
  private final float densityDpi;

  int orientation;

  private ScreenInfo() {
    density = metrics.density;
    densityDpi = metrics.densityDpi;
    orientation = AppEnv.getConfiguration().orientation;
  }

  public float getDensity() {
    return density;
  }

}
