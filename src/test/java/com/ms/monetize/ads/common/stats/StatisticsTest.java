/*
 * Each test starts a stub server and the SDK, reports events, then fires the scheduled write alarm
 * and waits for uploads. Uploads are grouped by store name, and each store's last upload time
 * lives in TimeStore, which the tests set directly to exercise the upload policies. A last test
 * checks DurationTracker's step timing without the SDK.
 */
package com.ms.monetize.ads.common.stats;

import static com.ms.monetize.ads.StartHelper.settle;
import static com.ms.monetize.ads.StartHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.ads.StartHelper;
import com.ms.monetize.ads.common.stats.data.TimeStore;
import com.ms.monetize.ads.mediation.event.EventReporter;
import com.ms.monetize.base.instance.InstanceFactory;
import com.ms.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Store names as they appear in each upload's store field.
     */
    private static final String PV = "PVBusinessMonetize", AD = "EVCoreBusinessMediation", PRODUCT = "EVCoreProductMediation";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHelper.server();
        // Starting the SDK logs a page view, which is why PV holds one before reportPageView is
        // ever called.
        MsAdsSdk.start(RuntimeEnvironment.getApplication(), "stub-ads-app-key");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The lines uploaded to the store. */
    private List<String> lines(String store) {
        List<String> lines = new ArrayList<>();
        // Gathers lines from every upload to the store in upload order, so sizes count lines, not
        // uploads.
        for (JsonObject upload : server.uploads()) {
            if (upload.get("store").getAsString().equals(store)) {
                for (JsonElement line : upload.getAsJsonArray("lines")) {
                    lines.add(line.getAsString());
                }
            }
        }
        return lines;
    }

    /** Fires the write alarm once the writes are done. */
    private static void roll() throws Exception {
        // Pending writes must finish before the alarm rolls them; settling again lets the roll's
        // own work complete.
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Fires only the earliest pending alarm, which the test treats as the write alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
    }

    /** Events queue until their channel opens, the alarm rolls them, each channel uploads by its policy. */
    @Test
    public void channelsRollAndUploadByPolicy() throws Exception {
        EventReporter.reportAdEvent("user_click", "key", "pl_banner", null);
        EventReporter.reportProductEvent("request", "key", "pl_banner", null, 1002);
        EventReporter.reportMapEvent("durations", Collections.singletonMap("load", "12"));
        roll();
        // Three uploads, one per store.
        until(() -> server.uploads().size() == 3);
        assertTrue(lines(PV).get(0).contains("\"event\":\"page_view\""));
        // The ad line must carry an advertisingId made of hex digits and dashes.
        assertTrue(lines(AD).get(0).matches(".*\"event\":\"user_click\".*\"advertisingId\":\"[-0-9a-f]+\".*"));
        String product = lines(PRODUCT).toString();
        // The product channel holds both the request result 1002, sent as a string, and the map
        // event's data object.
        assertTrue(product.contains("\"result\":\"1002\"") && product.contains("\"data\":{\"load\":\"12\"}"));
        // The second round's PV check compares against this recorded time, so the test waits until
        // it is set.
        until(() -> InstanceFactory.get(TimeStore.class).getLong(PV, 0L) > 0);

        EventReporter.reportPageView();
        EventReporter.reportAdEvent("impression", "key", "pl_banner", null);
        roll();
        // The new impression uploads in the second round, bringing AD to two lines.
        until(() -> lines(AD).size() == 2);
        settle();
        // The second page view stays unsent: PV's last upload was just recorded, well under a day
        // ago.
        assertEquals(1, lines(PV).size());
    }

    /** Daily uploads after more than a day since the last upload, hourly not within the hour, 1024 always. */
    @Test
    public void policiesCompareWithLastUpload() throws Exception {
        TimeStore times = InstanceFactory.get(TimeStore.class);
        long now = System.currentTimeMillis();
        // At 25 hours PV is past a day and uploads; PRODUCT at 30 minutes is within the hour and
        // holds back; AD, set to now, uploads anyway.
        times.putLong(PV, now - TimeUnit.HOURS.toMillis(25));
        times.putLong(PRODUCT, now - TimeUnit.MINUTES.toMillis(30));
        times.putLong(AD, now);
        EventReporter.reportAdEvent("impression", "key", "pl_banner", null);
        EventReporter.reportMapEvent("m", Collections.singletonMap("k", "v"));
        roll();
        until(() -> lines(PV).size() == 1 && lines(AD).size() == 1);
        settle();
        // settle gives PRODUCT every chance to upload before asserting that none came.
        assertEquals(0, lines(PRODUCT).size());
    }

    /** A step lasts until the next one starts; a new round measures only the steps started since. */
    @Test
    public void durationsRunToNextStep() throws Exception {
        DurationTracker tracker = new DurationTracker();
        // config runs until load starts, so it lasts at least the 20 ms sleep.
        tracker.start("config");
        Thread.sleep(20);
        tracker.start("load");
        tracker.recordDurations();
        String config = tracker.getDurations().get("config");
        assertTrue(Long.parseLong(config) >= 20);
        tracker.start("show");
        // The second round adds show and leaves config's earlier value unchanged; keys keep the
        // order in which steps started.
        tracker.recordDurations();
        assertEquals(Arrays.asList("config", "load", "show"), new ArrayList<>(tracker.getDurations().keySet()));
        assertEquals(config, tracker.getDurations().get("config"));
    }
}
