package com.ms.monetize.ads.mediation.adapter.vungle;

import com.vungle.publisher.VideoFullScreenAdActivity;
import com.vungle.publisher.VungleInitListener;

/**
 * Checks whether classes of the Vungle SDK are on the classpath.
 */
public final class VungleChecker {
    /**
     * Each check resolves one SDK class; NoClassDefFoundError means that class is missing and
     * yields false.
     */
    public static boolean isVideoActivityPresent() {
        try {
            return VideoFullScreenAdActivity.class.getName() != null;
        } catch (NoClassDefFoundError ignored) {
            // VideoFullScreenAdActivity isn't found
        }
        return false;
    }

    /**
     * AdapterCreator uses this to decide whether a VungleInitAdapter can be built.
     */
    public static boolean isInitListenerPresent() {
        try {
            return VungleInitListener.class.getName() != null;
        } catch (NoClassDefFoundError ignored) {
            // VungleInitListener isn't found
        }
        return false;
    }
}
