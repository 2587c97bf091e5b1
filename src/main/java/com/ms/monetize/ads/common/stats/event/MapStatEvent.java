/*
 * Holds an event whose details are a string map, which Gson writes as a nested "data" object.
 */
package com.ms.monetize.ads.common.stats.event;

import java.util.Map;

public class MapStatEvent extends StatEvent {
    private final Map<String, String> data;

    public MapStatEvent(String eventName, Map<String, String> data) {
        super(eventName);
        this.data = data;
    }
}
