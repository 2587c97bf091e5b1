/*
 * Reads and writes long values by key in one private preferences file, which is fetched again on
 * each call.
 */
package com.ms.monetize.ads.common.stats.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.monetize.base.runtime.AppContext;

/**
 * Times by key (the channels' last uploads), kept across launches in SharedPreferences.
 */
public class TimeStore {

    private TimeStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("ms_monetize_stats_time", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, but getLong sees the new value at once.
        prefs().edit().putLong(key, value).apply();
    }
}
