/*
 * Checks the AdColony adapter as the last item of pl_rewarded. With every network unfilled, the
 * request ends in a 1001 AdError whose message ends with the AdColony item's ids. With only
 * AdColony refilled, the request loads it, the first show succeeds, and a second show reports an
 * error event.
 */
package com.ms.monetize.ads.mediation.adapter.adcolony;

import static com.ms.monetize.ads.mediation.adapter.Ads.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.Ads;
import com.ms.monetize.ads.mediation.factory.RewardedAdapterFactory;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyAdapterTest {

    /**
     * Resets all three stubs to filled after each test, so a failure midway cannot leave them
     * unfilled for later tests.
     */
    @After
    public void fill() {
        UnityAds.setFill(true);
        VunglePub.setFill(true);
        AdColony.setFill(true);
    }

    /** Last item of pl_rewarded: not filled ends the request; filled loads and shows once. */
    @Test
    public void failsLoadsAndShowsOnce() throws Exception {
        Ads ads = new Ads();
        UnityAds.setFill(false);
        VunglePub.setFill(false);
        AdColony.setFill(false);
        AdError error = (AdError) ads.request("pl_rewarded", new RewardedAdapterFactory());
        assertEquals(1001, error.getErrorCode());
        assertTrue(error.getErrorMessage().endsWith("adcolony:no filled with appId:adcolony-app-1,pid:adcolony-zone-1"));

        AdColony.setFill(true);
        AdColonyAdapter adColony = (AdColonyAdapter) ads.request("pl_rewarded", new RewardedAdapterFactory());
        adColony.show();
        idle(0);
        adColony.show();
        // The second show adds the event with error 1004 instead of another 1003.
        assertEquals("1001,1002,1003,1000:1004", ads.codes(adColony));
    }
}
