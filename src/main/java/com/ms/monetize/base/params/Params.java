package com.ms.monetize.base.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Int-keyed values: the ad config, the network parameters and the ad extras. getInstance() is
 * the one shared instance.
 */
public class Params {
    private static final Params INSTANCE = new Params();

    private final Map<Integer, Object> values = new HashMap<>();

    public static Params getInstance() {
        return INSTANCE;
    }

    /**
     * Returns def when params is null or holds no value for the key.
     */
    public static <T> T getSafely(Params params, int key, T def) {
        return params == null ? def : params.get(key, def);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int key, T def) {
        return values.containsKey(key) ? (T) values.get(key) : def;
    }

    public synchronized void put(int key, Object value) {
        values.put(key, value);
    }
}
