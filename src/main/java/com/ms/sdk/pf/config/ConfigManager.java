package com.ms.sdk.pf.config;

import com.ms.sdk.account.config.AppConfig;

/**
 * pf's own config, read through the source given to the first init call.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private final AppConfig.ValueSource source;

    private ConfigManager(AppConfig.ValueSource source) {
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
    public static synchronized ConfigManager init(AppConfig.ValueSource source) {
        if (instance == null) {
            instance = new ConfigManager(source);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return source.getValue(key, defaultValue);
    }
}
