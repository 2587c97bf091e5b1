package com.ms.monetize.ads.common.stats.data;

/**
 * The product and map event channel; uploads at most once an hour.
 */
public class EVCoreProductMediation extends AdWrapper {
    private EVCoreProductMediation() {
        super("EVCoreProductMediation", 4096);
    }
}
