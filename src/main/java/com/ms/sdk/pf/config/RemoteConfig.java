package com.ms.sdk.pf.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.base.debug.Logger;
import com.ms.base.service.ServiceFactory;
import com.ms.sdk.account.config.AppConfig;
import com.ms.sdk.account.config.ConfigCallback;
import com.ms.sdk.account.config.ConfigRequest;
import com.ms.sdk.account.config.RemoteConfigFetcher;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The "pf" module of the remote config, fetched through the account module's fetcher while the
 * object is constructed (at most 10 seconds). Until it arrives every read returns its default.
 */
public class RemoteConfig implements AppConfig.ValueSource {

    private static final String TAG = RemoteConfig.class.getSimpleName();
    private JsonObject config;

    public RemoteConfig(String appId) {
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceFactory.create(RemoteConfigFetcher.class).fetch(new ConfigRequest().withModule("pf"),
                new ConfigCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        config = response;
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, JsonObject response) {
                        Logger.warn(TAG, "remote config onFailure: %d %s", errorCode, errorMessage);
                        latch.countDown();
                    }
                });
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "remote config interrupted", e);
        }
    }

    @Override
    public String getValue(String key, String defaultValue) {
        JsonElement element = config == null ? null : config.get(key);
        return element == null ? defaultValue : element.getAsString();
    }
}
