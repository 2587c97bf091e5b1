/*
 * Builds typed statistics events for mediation ad and product activity and hands each one to the
 * shared Statistics logger under a named channel. Every public method goes through dispatch, which
 * rejects a null event before logging.
 */
package com.ms.monetize.ads.mediation.event;

import com.ms.monetize.ads.common.stats.event.AdStatEvent;
import com.ms.monetize.ads.common.stats.event.MapStatEvent;
import com.ms.monetize.ads.common.stats.event.PageViewStatEvent;
import com.ms.monetize.ads.common.stats.event.ProductStatEvent;
import com.ms.monetize.ads.common.stats.event.StatEvent;
import com.ms.monetize.ads.common.stats.Statistics;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.base.runtime.AppContext;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.device.info.DeviceInfo;

import java.util.Map;

public class EventReporter {

    public static void reportPageView() {
        dispatch("PVBusinessMonetize", new PageViewStatEvent());
    }

    /**
     * The channel picks the stream the event is logged under. Page views, ad events and product
     * events use separate channels, while map events share the product channel.
     */
    private static void dispatch(String channel, StatEvent event) {
        Preconditions.check(event != null);
        Statistics.getInstance().log(channel, event);
    }

    public static void reportAdEvent(String eventName, String configKey, String placementId, AdapterBase ad) {
        AdStatEvent event;
        // With no adapter, the adapter name, app id and adapter placement id are sent as empty
        // strings, so the event still has all six fields.
        if (ad == null) {
            event = new AdStatEvent(eventName, configKey, placementId, "", "", "");
        } else {
            event = new AdStatEvent(eventName, configKey, placementId, ad.getName(), ad.getAdItem().getAppId(), ad.getAdItem().getPlacementId());
        }

        // Only user clicks carry the device advertising id; other ad events are sent without it.
        if ("user_click".equals(eventName)) {
            event.setAdvertisingId(DeviceInfo.getAdId(AppContext.get()));
        }

        dispatch("EVCoreBusinessMediation", event);
    }

    public static void reportProductEvent(String eventName, String configKey, String placementId, AdapterBase ad, int resultCode) {
        ProductStatEvent event;
        if (ad == null) {
            // The result code is sent as text, so a code of 3 becomes "3".
            event = new ProductStatEvent(eventName, configKey, placementId, "", "", "", "" + resultCode);
        } else {
            event = new ProductStatEvent(eventName, configKey, placementId, ad.getName(), ad.getAdItem().getAppId(), ad.getAdItem().getAdFormat(), "" + resultCode);
        }

        // Unlike ad events, every product event carries the advertising id.
        event.setAdvertisingId(DeviceInfo.getAdId(AppContext.get()));

        dispatch("EVCoreProductMediation", event);
    }

    public static void reportMapEvent(String eventName, Map<String, String> data) {
        dispatch("EVCoreProductMediation", new MapStatEvent(eventName, data));
    }

}
