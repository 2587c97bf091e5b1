/*
 * Checks PFSDK initialization end to end against a local stub server, then drives
 * PFSDK.PFInitState by hand. The first test runs init, pumps the main looper until it answers, and
 * expects one success that joins the account, pay, Adjust and ads parts, with Adjust following the
 * activity lifecycle. The second test expects success only once both account and pay report, even
 * as null. It also expects a timeout that answers once and silences any later reports.
 */
package com.ms.sdk.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.ms.base.callback.Callback;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.sdk.account.provider.LoginLauncher;
import com.ms.sdk.pay.PaySdk;
import com.ms.sdk.pf.api.PFAPI;
import com.ms.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An app calls PFSDK.init against the stub server; then the rules of PFInitState. */
@RunWith(RobolectricTestRunner.class)
public class PFSDKTest {

    /**
     * Holds each answer as a string: "ok <account present> <pay present>" on success, "<code>
     * <desc>" on failure. JUnit makes a new instance per test, so the list starts empty in each.
     */
    private final List<String> seen = new ArrayList<>();
    private PFAPI api;

    private final Callback<PFAPI> callback = new Callback<PFAPI>() {
        @Override
        public void onSuccess(PFAPI result) {
            api = result;
            seen.add("ok " + (result.getAccountService() != null) + " " + (result.getPayComponent() != null));
        }

        @Override
        public void onFailure(int code, String desc) {
            seen.add(code + " " + desc);
        }
    };

    @Test
    public void initJoinsAccountPayAdjustAndAds() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before init so that init reaches the stub server rather than the real host.
        System.setProperty("ms.host.override", server.baseUrl());
        PFSDK.init(RuntimeEnvironment.getApplication(), Collections.singletonMap(PFKey.APP_ID, "app-1"), callback);
        // Runs at most 1000 rounds of 10 ms, about 10 s, and stops once the callback has answered
        // and the ads key is set.
        for (int i = 0; i < 1000 && (seen.isEmpty() || MsAdsSdk.getAppKey() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("ok true true"), seen);
        assertTrue(api.getAccountService() instanceof LoginLauncher);
        assertSame(PaySdk.getInstance(), api.getPayComponent());
        assertEquals("stub-ads-app-key", MsAdsSdk.getAppKey());
        assertEquals("stub-adjust-token", Adjust.getConfig().getAppToken());
        assertEquals("production", Adjust.getConfig().getEnvironment()); // the app is not debuggable

        int resumed = Adjust.getResumeCount();
        int paused = Adjust.getPauseCount();
        // The activity is taken through create, start and resume, then paused, so Adjust should
        // count one more of each.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(resumed + 1, Adjust.getResumeCount());
        assertEquals(paused + 1, Adjust.getPauseCount());

        // the 10 s timeout passes without a second answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, seen.size());
        server.stop();
    }

    @Test
    public void initStateToleratesAFailedPartAndTimesOutOnce() {
        PFSDK.PFInitState partial = new PFSDK.PFInitState(callback);
        // Pay alone must not answer yet; a null part still counts as reported.
        partial.onPayReady(null);
        assertTrue(seen.isEmpty());
        // With both parts in, the callback succeeds with neither service, giving "ok false false".
        partial.onAccountReady(null);
        assertEquals("ok false false", seen.get(0));
        assertNull(api.getAccountService());

        PFSDK.PFInitState late = new PFSDK.PFInitState(callback);
        // The timeout answers "-1 timeout" first; the later reports must add nothing, so the size
        // stays 2.
        late.onTimeout();
        late.onAccountReady(null);
        late.onPayReady(null);
        assertEquals("-1 timeout", seen.get(1));
        assertEquals(2, seen.size());
    }
}
