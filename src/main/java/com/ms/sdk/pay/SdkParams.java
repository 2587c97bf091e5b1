package com.ms.sdk.pay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one static string store of the SDK; every request reads the appId saved here.
 */
public class SdkParams {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    /**
     * A null value removes the key.
     */
    public static void put(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static String get(String key) {
        return VALUES.get(key);
    }
}
