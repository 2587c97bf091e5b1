/*
 * A process-wide singleton whose get and put both route each key through isKept to pick its store,
 * and both are synchronized on the one instance.
 */
package com.ms.monetize.base.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.monetize.base.runtime.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Int-keyed settings. Keys 1-3 (token, shown, label) are kept across launches in
 * SharedPreferences; other keys (e.g. the theme keys 503-509) live in memory.
 */
public class Settings {
    private static final Settings INSTANCE = new Settings();

    private final Map<Integer, Object> values = new HashMap<>();

    private Settings() {
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    private static boolean isKept(int key) {
        return key >= 1 && key <= 3;
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("ms_monetize_settings", Context.MODE_PRIVATE);
    }

    public Object get(int key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int key, T def) {
        if (isKept(key)) {
            // Reads the whole file on each call; put stores only Boolean or String, so an int 5
            // put under key 2 reads back as "5".
            Map<String, ?> kept = prefs().getAll();
            String k = String.valueOf(key);
            return kept.containsKey(k) ? (T) kept.get(k) : def;
        }
        // Uses containsKey, not a null check, so an in-memory key put with null returns null
        // rather than def.
        return values.containsKey(key) ? (T) values.get(key) : def;
    }

    public synchronized void put(int key, Object value) {
        if (!isKept(key)) {
            values.put(key, value);
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        String k = String.valueOf(key);
        if (value instanceof Boolean) {
            editor.putBoolean(k, (Boolean) value);
        } else if (value == null) {
            // A null removes a kept key, so a later get returns the default instead.
            editor.remove(k);
        } else {
            editor.putString(k, value.toString());
        }
        // apply writes to disk in the background, but the preferences object sees the change at
        // once.
        editor.apply();
    }
}
