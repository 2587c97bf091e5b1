package com.ms.monetize.ads.common.stats.data;

/**
 * The page view channel; uploads at most once a day.
 */
public class PVBusinessMonetize extends AdWrapper {
    private PVBusinessMonetize() {
        super("PVBusinessMonetize", 2048);
    }
}
