package com.ms.monetize.ads.common.stats.data;

/**
 * The ad event channel; uploads after every write.
 */
public class EVCoreBusinessMediation extends AdWrapper {
    private EVCoreBusinessMediation() {
        super("EVCoreBusinessMediation", 1024);
    }
}
