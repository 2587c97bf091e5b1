// Stand-in for Vungle: init succeeds; a load makes the placement playable (unless a test turned fill off); play plays at once.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();
    private static volatile boolean fill = true;

    private final Set<VungleAdEventListener> listeners = new CopyOnWriteArraySet<>();
    private final Set<String> playable = new CopyOnWriteArraySet<>();
    private final AdConfig globalAdConfig = new AdConfig();

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /** Test hook: false makes loads report the placement unavailable; true (the default) fills. */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    /** Posts onSuccess. */
    public void init(Context context, String appId, String[] placementIds,
                     final VungleInitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void addEventListeners(VungleAdEventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(VungleAdEventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    /** Posts onAdAvailabilityUpdate to every listener: true with fill, else false. */
    public void loadAd(final String placementId) {
        final boolean available = fill;
        post(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    playable.add(placementId);
                }
                for (VungleAdEventListener listener : listeners) {
                    listener.onAdAvailabilityUpdate(placementId, available);
                }
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    /**
     * A playable placement is used up and posts onAdStart then onAdEnd (watched, not clicked);
     * otherwise onUnableToPlayAd.
     */
    public void playAd(final String placementId, AdConfig config) {
        final boolean canPlay = playable.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener listener : listeners) {
                    if (canPlay) {
                        listener.onAdStart(placementId);
                        listener.onAdEnd(placementId, true, false);
                    } else {
                        listener.onUnableToPlayAd(placementId, "Ad not playable");
                    }
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
