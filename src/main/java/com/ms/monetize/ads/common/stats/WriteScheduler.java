/*
 * Writes log text into per-key AdWrapper instances and tells the bus when a write has landed.
 * write runs on the background executor: a ready wrapper takes the data directly, otherwise the
 * data is queued and the wrapper is opened. The wrapper's dispatcher reports back through
 * WriterEvents on the main thread. These events flush the queue, post a WriteEvent, or mark the
 * key dirty and schedule an alarm that rolls every dirty wrapper a minute later. register must run
 * for a key before writes to it are accepted.
 */
package com.ms.monetize.ads.common.stats;

import android.content.Context;
import android.content.Intent;

import com.ms.monetize.ads.common.stats.data.AdWrapper;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.task.AlarmScheduler;
import com.ms.monetize.base.task.BackgroundExecutor;
import com.ms.monetize.base.task.alarm.AlarmReceiver;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.event.WriterEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class WriteScheduler {
    private static final String TAG = WriteScheduler.class.getSimpleName();
    /**
     * The action shared by the scheduled intent and the writeTickAlarm receiver, derived from the
     * class name to keep it distinct.
     */
    private static final String WRITE_TICK_ACTION = WriteScheduler.class.getName() + ".WriteTick";

    private final EventBus bus;
    /**
     * Keyed by the name given to register. The first wrapper registered for a key is the one kept.
     */
    private final Map<String, AdWrapper> adsByKey;
    /**
     * Chunks queued per key until the wrapper is ready. The lists are synchronized because the
     * background task adds to them.
     */
    private final Map<String, List<String>> pendingData;
    /**
     * Keys waiting for the next alarm tick to roll their wrapper. Posting a WriteEvent for a key
     * removes it again.
     */
    private final Set<String> dirtyKeys;
    /**
     * On each tick, rolls the wrapper of every dirty key that is still registered, then clears all
     * dirty keys. A key written again afterwards needs a new schedule.
     */
    private final AlarmReceiver writeTickAlarm = new AlarmReceiver(WRITE_TICK_ACTION) {
        @Override
        protected void onAlarm(Context context, Intent intent) {
            Logger.debug(TAG, "Alarm tick, start roll pending[%d] data", dirtyKeys.size());
            for (String key : dirtyKeys) {
                if (!adsByKey.containsKey(key)) {
                    continue;
                }
                AdWrapper ad = adsByKey.get(key);
                ad.roll();
            }
            dirtyKeys.clear();
        }
    };

    public WriteScheduler(EventBus bus) {
        this.bus = bus;
        this.adsByKey = new HashMap<>();
        this.pendingData = new HashMap<>();
        this.dirtyKeys = new HashSet<>();
    }

    /**
     * Reverse lookup by identity over all registered keys. It returns null for a wrapper that was
     * never registered, which makes onEventMainThread ignore that wrapper's events.
     */
    private String keyOf(AdWrapper ad) {
        for (Map.Entry<String, AdWrapper> entry : adsByKey.entrySet()) {
            if (entry.getValue() == ad) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Sends all queued chunks joined into one non-immediate write and empties the queue. A missing
     * or empty queue does nothing.
     */
    private void flushPending(String key) {
        if (pendingData.containsKey(key) && !pendingData.get(key).isEmpty()) {
            List<String> pending = pendingData.get(key);
            StringBuilder totalData = new StringBuilder();
            // Writes queue on the background thread while this runs on the main thread.
            synchronized (pending) {
                for (String s : pending) {
                    totalData.append(s);
                }
                pending.clear();
            }
            write(key, totalData.toString(), false);
        }
    }

    /**
     * Marks the key for the next tick and schedules the tick one minute from now.
     */
    private void scheduleWriteAlarm(String key) {
        Logger.debug(TAG, "[%s]Wrote data, schedule alarm", key);
        dirtyKeys.add(key);
        Intent intent = new Intent();
        intent.setAction(WRITE_TICK_ACTION);
        AlarmScheduler.schedule(TimeUnit.MINUTES.toMillis(1L), intent, writeTickAlarm);
    }

    private void postWriteEvent(String key, AdWrapper ad) {
        dirtyKeys.remove(key);
        bus.post(new WriteEvent(WriteEvent.WRITE, key, ad));
    }

    /**
     * Empty keys and keys already registered are ignored. Subscribing to the wrapper's dispatcher
     * is what lets its WriterEvents reach onEventMainThread.
     */
    public void register(String key, AdWrapper ad) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (!adsByKey.containsKey(key)) {
            adsByKey.put(key, ad);
            pendingData.put(key, Collections.synchronizedList(new ArrayList<String>()));
            ad.getDispatcher().register(this);
        }
    }

    /**
     * Writes for unregistered keys are dropped. The wrapper is looked up again inside the
     * background task. When the wrapper is not ready, the chunk waits in pendingData and open() is
     * called, once for every such write.
     */
    public void write(final String key, final String data,
                      final boolean immediate) {
        if (!adsByKey.containsKey(key)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdWrapper ad = adsByKey.get(key);
                if (ad.isReady()) {
                    ad.write(data, immediate);
                } else {
                    pendingData.get(key).add(data);
                    ad.open();
                }
            }
        });
    }

    /**
     * Events whose source is not a registered AdWrapper are ignored. Type -102 schedules a roll.
     * Type -100 first writes out everything queued while the wrapper was not ready; then, like
     * -101, it posts a WriteEvent so Statistics can decide on uploading.
     */
    public void onEventMainThread(WriterEvent event) {
        AdWrapper ad = null;
        if (event.getSource() instanceof AdWrapper) {
            ad = (AdWrapper) event.getSource();
        }
        if (ad == null) {
            return;
        }
        String key = keyOf(ad);
        if (StringUtils.isEmpty(key)) {
            return;
        }
        switch (event.type) {
            case -102: {
                scheduleWriteAlarm(key);
                break;
            }
            // The queued text is handed to write again, this time as one non-immediate chunk,
            // before the WriteEvent goes out.
            case -100: {
                flushPending(key);
                // falls through
            }
            case -101: {
                postWriteEvent(key, ad);
                break;
            }
            default: {
                Preconditions.check(false);
                break;
            }
        }
    }

    /**
     * Posted on the bus for Statistics, which handles only the WRITE type and rejects any other.
     */
    public static class WriteEvent {
        public static final int WRITE = 101;

        public final int type;
        public final String key;
        public final AdWrapper ad;

        public WriteEvent(int type, String key, AdWrapper ad) {
            this.type = type;
            this.key = key;
            this.ad = ad;
        }
    }
}
