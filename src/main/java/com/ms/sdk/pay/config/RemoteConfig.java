/*
 * ConfigSource backed by the "pay" module's remote config, which is fetched once during
 * construction. The constructor blocks for up to 10 seconds until either fetch callback fires.
 * After that, read serves values from the fetched JSON object and returns the caller's default
 * when nothing was fetched.
 */
package com.ms.sdk.pay.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.base.debug.Logger;
import com.ms.base.service.ServiceFactory;
import com.ms.sdk.pay.api.Callback;
import com.ms.sdk.pay.api.RemoteConfigApi;
import com.ms.sdk.account.config.ConfigRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RemoteConfig implements AppConfig.ConfigSource {
    /**
     * Set only by the success callback, which may run on another thread. It stays null after a
     * failure, a timeout, or a success that delivered null.
     */
    private volatile JsonObject config;
    private String tag = getClass().getSimpleName();

    public RemoteConfig(String appId) {
        // Count 1: either callback releases it, so the constructor wakes on the first outcome.
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceFactory.create(RemoteConfigApi.class)
                .fetchConfig(new ConfigRequest().withModule("pay"), new Callback<JsonObject>() {
                    @Override
                    public void onFailure(int code, String desc, JsonObject data) {
                        Logger.info(tag, "remote config onFailure: ", code, desc);
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        Logger.info(tag, "remote config onSuccess: %s", data == null ? null : data.toString());
                        config = data;
                        latch.countDown();
                    }
                });

        try {
            // The timeout result is ignored. After 10 seconds the constructor returns with config
            // still null, and a success arriving later still sets config, so read can switch from
            // defaults to remote values.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            latch.countDown();
            e.printStackTrace();
        }

    }

    @Override
    public String read(String key, String defValue) {
        // For example, after a failed fetch, read("pay.pay.url", d) logs and returns d.
        if (config == null) {
            Logger.info(tag, "remote config init fail");
            return defValue;
        }

        JsonElement jsonElement = config.get(key);
        // A missing key, or a null, object or array value, falls back to defValue. A string, number
        // or boolean yields its string form.
        if (jsonElement != null && jsonElement.isJsonPrimitive()) {
            Logger.debug(tag, "get(%s):%s", key, jsonElement.getAsString());
            return jsonElement.getAsString();
        } else {
            Logger.info(tag, "lack of config(%s) use default(%s)", key, defValue);
            return defValue;
        }
    }
}
