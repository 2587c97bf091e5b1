/*
 * The constructor blocks the calling thread on a latch that either callback releases, so it
 * returns as soon as fetchConfig answers or after the timeout. read then looks up the key in the
 * stored object.
 */
package com.ms.sdk.pf.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.base.debug.Logger;
import com.ms.base.service.ServiceFactory;
import com.ms.sdk.account.config.ConfigRequest;
import com.ms.sdk.pay.api.Callback;
import com.ms.sdk.pay.api.RemoteConfigApi;
import com.ms.sdk.pay.config.AppConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The "pf" module of the remote config, fetched through the pay module's config api (which sends the
 * saved appId) while the object is constructed (at most 10 seconds). Until it arrives every read
 * returns its default.
 */
public class RemoteConfig implements AppConfig.ConfigSource {

    private static final String TAG = RemoteConfig.class.getSimpleName();
    /**
     * Stays null after a failure, a timeout or an interrupt.
     */
    private JsonObject config;

    public RemoteConfig(String appId) {
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceFactory.create(RemoteConfigApi.class).fetchConfig(new ConfigRequest().withModule("pf"),
                new Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        config = response;
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, JsonObject extra) {
                        Logger.warn(TAG, "remote config onFailure: %d %s", errorCode, errorMessage);
                        // Failure also releases the latch, so the constructor does not wait out
                        // the full timeout.
                        latch.countDown();
                    }
                });
        try {
            // The timeout result is ignored; an answer arriving later still sets config, so later
            // reads can switch from defaults to real values.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "remote config interrupted", e);
        }
    }

    @Override
    public String read(String key, String defaultValue) {
        JsonElement element = config == null ? null : config.get(key);
        // Objects, arrays and JSON null fall back to the default; getAsString turns the number 5
        // into "5" and true into "true".
        return element == null || !element.isJsonPrimitive() ? defaultValue : element.getAsString();
    }
}
