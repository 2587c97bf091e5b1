package com.ms.monetize.ads.mediation.request;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.ads.StartHelper;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.base.event.EventBus;
import com.ms.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An app with the SDK started against the stub server, a request bus and the ad event codes seen on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MediationTestBase {
    StubServer server;
    Activity activity;
    final EventBus bus = new EventBus();
    final List<Integer> codes = new ArrayList<>();
    /** What the request's listener got: the adapter or the AdError. */
    Object result;

    @Before
    public void setUp() throws Exception {
        server = StartHelper.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsAdsSdk.start(activity, "stub-ads-app-key");
        bus.register(new Object() {
            public void onEventMainThread(AdapterBase.AdEvent event) {
                codes.add(event.code);
            }
        });
    }

    @After
    public void tearDown() {
        MobileAds.setLoadError(null);
        server.stop();
    }

    static Map<String, String> ids(String... placementIds) {
        Map<String, String> ids = new HashMap<>();
        for (String id : placementIds) {
            ids.put(id, id);
        }
        return ids;
    }

    /** Runs the main looper, its clock 10 ms a turn, until the listener answered (up to 10 s); takes the answer. */
    Object await() throws Exception {
        for (int i = 0; i < 1000 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Object answer = result;
        result = null;
        assertNotNull(answer);
        return answer;
    }
}
