package com.ms.sdk.pf.config;

import com.ms.sdk.pay.config.AppConfig;

/**
 * pf's own config, read through the source given to the first init call.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private final AppConfig.ConfigSource source;

    private ConfigManager(AppConfig.ConfigSource source) {
        this.source = source;
    }

    /**
     * Throws until init has been called.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("you should init ConfigManager first");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls return it.
     */
    public static synchronized ConfigManager init(AppConfig.ConfigSource source) {
        if (instance == null) {
            instance = new ConfigManager(source);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return source.read(key, defaultValue);
    }
}
