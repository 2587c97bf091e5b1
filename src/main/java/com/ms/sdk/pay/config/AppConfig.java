/*
 * Process-wide config holder that passes every lookup to a ConfigSource supplied through init.
 * init must run before getInstance, which throws otherwise. Later init calls keep the first source
 * and return the existing instance.
 */
package com.ms.sdk.pay.config;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private final ConfigSource source;

    private AppConfig(ConfigSource source) {
        this.source = source;
    }

    private final Map<String, String> values = new HashMap<>();

    public interface ConfigSource {
        String read(String key, String defValue);
    }

    private static AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
            throw new RuntimeException("you should init appConfig first");
        }
        return instance;
    }

    public static AppConfig init(ConfigSource source) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(source);
                }
            }
        }
        return instance;
    }

    /**
     * Returns whatever the source gives; with RemoteConfig that is defValue when the key is
     * missing or the fetch failed.
     */
    public String get(String key, String defValue) {
        return this.source.read(key, defValue);
    }

}
