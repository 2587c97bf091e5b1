/*
 * Measures how long a sequence of named steps takes. start records each step's start time in
 * insertion order. recordDurations converts those times into per-step durations in milliseconds
 * and clears them, and getDurations returns the accumulated results.
 */
package com.ms.monetize.ads.common.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class DurationTracker {
    private final Map<String, Long> startTimes;
    private final Map<String, String> durations;

    public DurationTracker() {
        this.startTimes = new LinkedHashMap<>();
        this.durations = new LinkedHashMap<>();
    }

    /**
     * Each step lasts until the next recorded step starts; the last one lasts until now.
     */
    public void recordDurations() {
        // Example: with starts for a at 0 ms and b at 100 ms, and now at 250 ms, a gets "100" and
        // b gets "150". With no recorded starts, nothing is added.
        final long currentTime = System.currentTimeMillis();
        Map.Entry<String, Long> prev = null;
        for (Map.Entry<String, Long> entry : startTimes.entrySet()) {
            if (prev != null) {
                final long nextStart = entry.getValue();
                final long prevTime = prev.getValue();
                durations.put(prev.getKey(), Long.toString(nextStart - prevTime));
            }
            prev = entry;
        }

        if (prev != null) {
            final long prevTime = prev.getValue();
            durations.put(prev.getKey(), Long.toString(currentTime - prevTime));
        }

        startTimes.clear();
    }

    /**
     * Starting a name again updates its time but keeps its original place in the LinkedHashMap
     * order, which changes the computed durations.
     */
    public void start(String name) {
        startTimes.put(name, System.currentTimeMillis());
    }

    /**
     * Returns the live map. Entries from earlier rounds stay until a step of the same name
     * overwrites them.
     */
    public Map<String, String> getDurations() {
        return durations;
    }
}
