/*
 * Test helper for the adapter tests. It starts the SDK against a stub server and drives a
 * MediationRequest for one placement. It also records, on its own EventBus, every
 * AdapterBase.AdEvent the adapters post. request advances the Robolectric main looper clock until
 * the request's listener sets result. codes then filters the recorded events by adapter into a
 * comma-joined string that tests compare against. The bus, event list and activity belong to the
 * Ads instance, so events accumulate from one request to the next.
 */
package com.ms.monetize.ads.mediation.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.ads.StartHelper;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.ads.mediation.request.MediationRequest;
import com.ms.monetize.base.event.EventBus;
import com.ms.stub.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A bus that records the adapters' events, and a mediation request against the stub server. */
public class Ads {
    public final EventBus bus = new EventBus();
    public final List<AdapterBase.AdEvent> events = new ArrayList<>();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public Object result;

    public Ads() {
        // Registered in the constructor, before any request starts, so no adapter event on this
        // bus is missed.
        bus.register(this);
    }

    public void onEvent(AdapterBase.AdEvent event) {
        events.add(event);
    }

    /** The codes (with error codes, e.g. "1000:1001") the adapter reported. */
    public String codes(AdapterBase adapter) {
        StringBuilder codes = new StringBuilder();
        for (AdapterBase.AdEvent e : events) {
            if (e.matches(adapter)) {
                // Each matching event adds its code, plus ':' and the error code when it carries
                // an error, and only later entries get a leading comma. Events 1001 and then 1000
                // with error 1004 give "1001,1000:1004".
                codes.append(codes.length() == 0 ? "" : ",").append(e.code).append(e.error == null ? "" : ":" + e.error.getErrorCode());
            }
        }
        return codes.toString();
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, which is how posted
        // callbacks and timeouts fire in these tests. idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Starts the SDK, runs a request for the placement against the stub server (each turn moves
     * the clock 1 s, so adapter timeouts run) and returns the loaded adapter or the AdError.
     */
    public Object request(String placementId, AdapterFactory<?> factory) throws Exception {
        StubServer server = StartHelper.server();
        try {
            MsAdsSdk.start(activity, "stub-ads-app-key");
            MediationRequest<?> request = new MediationRequest<>(activity, "rewarded/video", "key", MsAdsSdk.getAppKey(),
                    placementId, factory, bus, Collections.singletonMap(placementId, ""));
            // Cleared so that a result left from an earlier request on the same instance cannot
            // end the wait loop at once.
            result = null;
            request.setListener(new MediationRequest.Listener() {
                @Override
                public void onAdFailed(String adFormat, AdError error) {
                    result = error;
                }

                @Override
                public void onAdLoaded(String adFormat, AdapterBase ad) {
                    result = ad;
                }
            });
            request.start();
            // Up to 500 turns of 1 s of looper time each, so adapter timeouts can run out within
            // the loop. The short real sleep gives work off the main looper real time to progress.
            for (int i = 0; i < 500 && result == null; i++) {
                idle(1000);
                Thread.sleep(10);
            }
            assertTrue(result != null);
            return result;
        } finally {
            // Runs even when the assertion fails, so the server started at the top is stopped on
            // every path.
            server.stop();
        }
    }
}
