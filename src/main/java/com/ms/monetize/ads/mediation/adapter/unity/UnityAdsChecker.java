package com.ms.monetize.ads.mediation.adapter.unity;

import com.unity3d.ads.UnityAds;

/**
 * Checks whether the Unity Ads SDK is on the classpath.
 */
public final class UnityAdsChecker {
    public static boolean isAvailable() {
        try {
            // Resolving the class literal throws NoClassDefFoundError when the SDK is missing;
            // that case returns false below.
            return UnityAds.class.getName() != null;
        } catch (NoClassDefFoundError ignored) {
            // UnityAds isn't on the classpath
        }

        return false;
    }
}
