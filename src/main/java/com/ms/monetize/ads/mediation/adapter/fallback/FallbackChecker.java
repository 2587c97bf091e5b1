package com.ms.monetize.ads.mediation.adapter.fallback;

import com.dearme.sdk.DearMe;

/**
 * Checks whether the DearMe SDK, the fallback network, is on the classpath.
 */
public final class FallbackChecker {
    /**
     * NoClassDefFoundError means the SDK is missing and yields false.
     */
    public static boolean isAvailable() {
        try {
            return DearMe.class.getName() != null;
        } catch (NoClassDefFoundError ignored) {
            // DearMe isn't found
        }
        return false;
    }
}
