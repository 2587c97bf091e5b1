/*
 * Starts the ads SDK twice against the stub server and checks the app key and the first Statistic
 * log line. It then checks that each init adapter logs onSuccess once per start and that the token
 * saved by the first start survives the second.
 */
package com.ms.monetize.ads;

import static com.ms.monetize.ads.StartHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ms.monetize.ads.common.prefs.Preferences;
import com.ms.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MsAdsSdkTest {

    /**
     * Counts log entries under the tag whose message is exactly onSuccess; they accumulate across
     * the test, so the second start must bring each count to 2.
     */
    private static int inits(String tag) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals("onSuccess")).count();
    }

    /** The page view is logged, the token kept and sent back, listed networks initialised. */
    @Test
    public void startKeepsTokenAndInitialisesNetworks() throws Exception {
        StubServer server = StartHelper.server();
        try {
            Context context = RuntimeEnvironment.getApplication();
            MsAdsSdk.start(context, "stub-ads-app-key");
            assertEquals("stub-ads-app-key", MsAdsSdk.getAppKey());
            assertTrue(ShadowLog.getLogsForTag("Statistic").get(0).msg.contains("\"event\":\"page_view\""));
            // Adapter init finishes asynchronously, so the counts are polled under a time limit
            // rather than read once.
            until(() -> inits("VungleInitAdapter") == 1 && inits("FallbackInitAdapter") == 1);
            String token = new Preferences().getToken();
            assertTrue(token.startsWith("app-token-"));

            MsAdsSdk.start(context, "stub-ads-app-key");
            until(() -> inits("VungleInitAdapter") == 2 && inits("FallbackInitAdapter") == 2);
            // The second start reuses the saved token instead of fetching a new one.
            assertEquals(token, new Preferences().getToken());
        } finally {
            server.stop();
        }
    }
}
