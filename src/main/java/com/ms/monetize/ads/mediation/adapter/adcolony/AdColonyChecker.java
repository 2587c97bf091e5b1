package com.ms.monetize.ads.mediation.adapter.adcolony;

import com.adcolony.sdk.AdColony;

/**
 * Checks whether the AdColony SDK is on the classpath.
 */
public final class AdColonyChecker {
    public static boolean isAvailable() {
        try {
            // Resolving the class literal throws NoClassDefFoundError when the SDK is missing.
            return AdColony.class.getName() != null;
        } catch (NoClassDefFoundError ignored) {
            // AdColony isn't on the classpath
        }

        return false;
    }
}
