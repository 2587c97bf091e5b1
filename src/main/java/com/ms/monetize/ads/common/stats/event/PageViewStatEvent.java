package com.ms.monetize.ads.common.stats.event;

/**
 * The SDK was started.
 */
public class PageViewStatEvent extends StatEvent {
    public PageViewStatEvent() {
        super("page_view");
    }
}
