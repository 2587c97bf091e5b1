/*
 * Tests the ads config requests against a stub server that is started before each test and stopped
 * after it. Listeners push either a value from the result or a "code reason" text into one
 * blocking queue. next() takes the oldest entry, so each request is checked in the order it was
 * sent.
 */
package com.ms.monetize.ads.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ms.monetize.ads.StartHelper;
import com.ms.monetize.ads.common.request.config.ConfigFetcher;
import com.ms.monetize.ads.common.request.token.remote.TokenFetcher;
import com.ms.monetize.api.data.mediation.model.AdListResponse;
import com.ms.monetize.api.data.token.model.ConfigTokenResponse;
import com.ms.monetize.base.runtime.AppContext;
import com.ms.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {
    /**
     * Filled by listeners on request threads and drained on the test thread; the blocking queue
     * hands results across without extra locking.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.set(RuntimeEnvironment.getApplication());
        // Points the host setting at the stub, so the example URLs below reach it.
        server = StartHelper.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object next() throws InterruptedException {
        // Returns null after 10 seconds, so a missing callback fails the assertEquals instead of
        // hanging the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private ConfigListener<AdListResponse> items() {
        return new ConfigListener<AdListResponse>() {
            @Override
            public void onSuccess(AdListResponse result) {
                // Records the adapter name of the second ad item, index 1, which the stub's
                // pl_rewarded answer gives as vungle.
                results.add(result.getAdItems().get(1).getAdapterName());
            }

            @Override
            public void onFailure(int code, String reason) {
                // Failures record the code and reason joined by one space, e.g. "1005 request
                // ...".
                results.add(code + " " + reason);
            }
        };
    }

    /** A placement's ad items and a config token; an unknown placement fails with the server's code. */
    @Test
    public void fetchesItemsAndTokenOfPlacement() throws Exception {
        ConfigFetcher.fetchMediationConfig("pl_rewarded", items());
        assertEquals("vungle", next());
        ConfigFetcher.fetchMediationConfig("pl_none", items());
        // For an unknown placement the server's own code, 1005, and its message come through, and
        // the message is wrapped with the request URL.
        assertEquals("1005 request https://sdk.adconfig.example/config/v1/mediation,reason:invalid placement", next());
        TokenFetcher.fetchToken("key", "stub-ads-app-key", "pl_banner", new ResultCallback<ConfigTokenResponse>() {
            @Override
            public void onSuccess(ConfigTokenResponse result) {
                results.add(result.getToken());
            }

            @Override
            public void onError(int code, String reason) {
                results.add(code + " " + reason);
            }
        });
        // The token ends in a varying suffix, so only its prefix is compared.
        assertTrue(((String) next()).startsWith("config-token-pl_banner-"));
    }

    /** The server's error, or the failed answer's own, as "request <url>,reason:<msg>". */
    @Test
    public void failureTextNamesRequestAndReason() throws Exception {
        String url = "https://sdk.adconfig.example/config/v1/mediation";
        // Expected: the stub rejects the bad sign with 401 and the reason bad sign.
        RequestFactory.newRequest(items()).url(url)
                .body(ClientInfo.getInfo(), Collections.singletonMap("sign", "bad")).execute();
        assertEquals("401 request " + url + ",reason:bad sign", next());
        RequestFactory.newRequest(items()).url("https://sdk.adconfig.example/none")
                .body(ClientInfo.getInfo(), null).execute();
        // The unknown path carries no server error, so the reason falls back to "http 404", the
        // text HttpRequest.getError builds.
        assertEquals("404 request https://sdk.adconfig.example/none,reason:http 404", next());
    }
}
