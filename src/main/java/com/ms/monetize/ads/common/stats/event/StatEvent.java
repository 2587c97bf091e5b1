package com.ms.monetize.ads.common.stats.event;

import com.google.gson.Gson;

/**
 * One stat line: the event's fields as JSON, with its name and time.
 */
public abstract class StatEvent {
    private static final Gson GSON = new Gson();

    private final String event;
    private final long ts = System.currentTimeMillis();
    private String advertisingId;

    protected StatEvent(String event) {
        this.event = event;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    /**
     * Immediate events are rolled for upload at once, others on the channel's next roll.
     */
    public boolean isImmediate() {
        return false;
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
