/*
 * Routes ad statistics from logging to upload. log passes event text to a WriteScheduler, which
 * writes it through the tracked AdWrapper and posts a WriteEvent on the shared EventBus. This
 * class receives that event, checks the wrapper's upload policy against the last upload time in
 * TimeStore, and asks the EventStore to upload when due. A StoreEvent of type 201 then stamps the
 * new upload time. init must run first, and trackAd must register a key before log writes to it.
 */
package com.ms.monetize.ads.common.stats;

import com.ms.monetize.ads.common.stats.data.AdWrapper;
import com.ms.monetize.ads.common.stats.data.TimeStore;
import com.ms.monetize.ads.common.stats.event.StatEvent;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.instance.InstanceFactory;

import java.util.concurrent.TimeUnit;

public class Statistics {
    /**
     * Set only by init and null until then. A second init replaces it with a new instance.
     */
    private static Statistics instance;

    private final EventBus bus;
    private final WriteScheduler writeScheduler;
    private final EventStore eventStore;

    private Statistics(EventBus bus) {
        this.bus = bus;
        this.bus.register(this);
        this.writeScheduler = new WriteScheduler(this.bus);
        this.eventStore = new EventStore(this.bus);
    }

    public static Statistics getInstance() {
        return instance;
    }

    /**
     * Policy 1024 uploads on every write. Policy 2048 uploads only when more than a day has passed
     * since the stored time, and 4096 when more than an hour has. The stored time defaults to 0,
     * so a key never uploaded qualifies at once. Math.abs also makes a clock set back by more than
     * the interval trigger an upload.
     */
    private void handleWrite(WriteScheduler.WriteEvent event) {
        TimeStore timeStore = InstanceFactory.get(TimeStore.class);
        final long lastUpload = timeStore.getLong(event.key, 0L);
        boolean shouldUpload;
        switch (event.ad.getUploadPolicy()) {
            case 1024: {
                shouldUpload = true;
                break;
            }
            case 2048: {
                shouldUpload =
                        Math.abs(System.currentTimeMillis() - lastUpload) > TimeUnit.DAYS.toMillis(1L);
                break;
            }
            case 4096: {
                shouldUpload =
                        Math.abs(System.currentTimeMillis() - lastUpload) > TimeUnit.HOURS.toMillis(1L);
                break;
            }
            default: {
                Preconditions.check(false);
                shouldUpload = false;
                break;
            }
        }
        if (shouldUpload) {
            eventStore.upload(event.key, event.ad);
        }
    }

    public static void init(EventBus bus) {
        instance = new Statistics(bus);
    }

    /**
     * The line separator is appended so consecutive events stay on separate lines.
     */
    public void log(String key, StatEvent event) {
        String msg = event.toString();
        Logger.debug("Statistic", "Logging -> %s", msg);
        writeScheduler.write(key, msg + System.getProperty("line.separator"), event.isImmediate());
    }

    /**
     * The wrapper comes from InstanceFactory by class. The same key ties it to both the write side
     * and the EventStore, along with its store name and upload URL.
     */
    public void trackAd(String key, Class<? extends AdWrapper> clazz) {
        AdWrapper ad = InstanceFactory.get(clazz);
        writeScheduler.register(key, ad);
        eventStore.register(key, ad.getStoreName(), ad.getUploadUrl());
    }

    public void onEvent(WriteScheduler.WriteEvent event) {
        switch (event.type) {
            case WriteScheduler.WriteEvent.WRITE: {
                handleWrite(event);
                break;
            }
            default: {
                Preconditions.check(false);
                break;
            }
        }
    }

    /**
     * Type 201 stamps the current time under the key, and handleWrite reads that stamp as the last
     * upload time.
     */
    public void onEvent(EventStore.StoreEvent event) {
        switch (event.type) {
            case 201: {
                InstanceFactory.get(TimeStore.class).putLong(event.key, System.currentTimeMillis());
                break;
            }
            default: {
                Preconditions.check(false);
                break;
            }
        }
    }
}
