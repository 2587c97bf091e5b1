package com.ms.monetize.ads.mediation.adapter.unity;

import static com.ms.monetize.ads.mediation.adapter.Ads.idle;
import static org.junit.Assert.assertEquals;

import com.ms.monetize.ads.mediation.adapter.Ads;
import com.ms.monetize.ads.mediation.factory.RewardedAdapterFactory;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unity is initialised once per process: each test holds whether or not an earlier one did it. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdapterTest {
    private final Ads ads = new Ads();

    private UnityAdapter adapter(String placementId) {
        AdItem item = new Gson().fromJson("{adapterName:unity,status:1,appId:g,placementId:" + placementId + "}", AdItem.class);
        UnityAdapter adapter = new UnityAdapter("srv", item, null);
        adapter.setEventBus(ads.bus);
        adapter.setContext(ads.activity);
        return adapter;
    }

    @After
    public void fill() {
        UnityAds.setFill(true);
    }

    /** First item of pl_rewarded; ready cancels the timeout; show commits the server id. */
    @Test
    public void loadsThroughRequestAndShows() throws Exception {
        UnityAdapter unity = (UnityAdapter) ads.request("pl_rewarded", new RewardedAdapterFactory());
        idle(5000);
        assertEquals("1001", ads.codes(unity));
        unity.show();
        assertEquals("rewarded/video", PlayerMetaData.getCommittedServerId());
        // the hub passes no start or finish on: the adapter reports them when called
        unity.onUnityAdsStart("unity-rewarded-1");
        unity.onUnityAdsFinish("unity-rewarded-1", UnityAds.FinishState.COMPLETED);
        idle(0);
        assertEquals("1001,1002,1003", ads.codes(unity));
    }

    @Test
    public void timesOutWhenNeverReady() {
        UnityAds.setFill(false);
        UnityAdapter unity = adapter("u1");
        unity.load();
        idle(2900);
        assertEquals(false, ads.codes(unity).contains("1000:1001"));
        idle(100);
        assertEquals(true, ads.codes(unity).endsWith("1000:1001"));
    }

    /** The hub tells every adapter of an error, whatever its placement, once however often it loaded. */
    @Test
    public void hubNotifiesEveryAdapter() {
        UnityAdapter first = adapter("u1");
        UnityAdapter second = adapter("u2");
        first.load();
        first.refresh();
        second.load();
        idle(0);
        UnityAds.setFill(false);
        first.show();
        idle(0);
        assertEquals(true, ads.codes(first).endsWith("1001,1000:1004"));
        assertEquals(true, ads.codes(second).endsWith("1001,1000:1004"));
    }
}
