/*
 * Tests the Vungle adapter through a full pl_rewarded request and also directly, using adapters
 * built from hand-made AdItems on the shared Ads bus. The direct test loads two adapters on
 * different placements against the same VunglePub stub. It checks that each adapter reports only
 * events for its own placement.
 */
package com.ms.monetize.ads.mediation.adapter.vungle;

import static com.ms.monetize.ads.mediation.adapter.Ads.idle;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ms.monetize.ads.mediation.adapter.Ads;
import com.ms.monetize.ads.mediation.factory.RewardedAdapterFactory;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleAdAdapterTest {
    private final Ads ads = new Ads();

    /**
     * Restores fill for both stubs after each test, since the request test unfills Unity and the
     * direct test unfills Vungle.
     */
    @After
    public void fill() {
        UnityAds.setFill(true);
        VunglePub.setFill(true);
    }

    /** Second item of pl_rewarded: loads once Unity has failed, then plays. */
    @Test
    public void loadsThroughRequestAndPlays() throws Exception {
        // Unity is the first pl_rewarded item, so unfilling it makes the request move on to
        // Vungle.
        UnityAds.setFill(false);
        VungleAdAdapter vungle = (VungleAdAdapter) ads.request("pl_rewarded", new RewardedAdapterFactory());
        vungle.show();
        idle(0);
        assertEquals("1001,1002,1003", ads.codes(vungle));
    }

    /** Every listener hears every placement: each adapter reports only its own. */
    @Test
    public void reportsOnlyItsOwnPlacement() {
        VungleAdAdapter first = adapter("v1");
        VungleAdAdapter second = adapter("v2");
        VunglePub.setFill(false);
        first.load();
        second.load();
        idle(0);
        first.show();
        idle(0);
        // first has its failed load followed by its failed show; second has only its own failed
        // load, not first's show error.
        assertEquals("1000:1001,1000:1004", ads.codes(first));
        assertEquals("1000:1001", ads.codes(second));
        VunglePub.setFill(true);
        second.load();
        idle(0);
        second.show();
        idle(0);
        assertEquals("1000:1001,1000:1004", ads.codes(first));
        // first's codes are unchanged, so second's reload and its 1001, 1002 and 1003 never
        // reached first.
        assertEquals("1000:1001,1001,1002,1003", ads.codes(second));
    }

    private VungleAdAdapter adapter(String placementId) {
        // Gson's fromJson parses leniently, which accepts the unquoted keys and values of this
        // JSON.
        AdItem item = new Gson().fromJson("{adapterName:vungle,status:1,placementId:" + placementId + "}", AdItem.class);
        VungleAdAdapter adapter = new VungleAdAdapter("srv", item, null);
        // Only the event bus is set here; unlike the Unity helper, no context is given.
        adapter.setEventBus(ads.bus);
        return adapter;
    }
}
