/*
 * Runs MediationRequest end to end against the stub server. The request gets the ad list for a
 * placement, loads the matching adapter through the given factory, and reports the loaded adapter
 * or an AdError to the listener that request installs. The allowed ids are fixed to the
 * interstitial, banner and rewarded placements, so any other id fails. The first test also checks
 * that, once the SDK settles and its scheduled alarm fires, an upload naming the consumed admob
 * request reaches the server.
 */
package com.ms.monetize.ads.mediation.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.ads.StartHelper;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.BannerAdapterBase;
import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.ads.mediation.factory.InterstitialAdapterFactory;
import com.ms.monetize.ads.mediation.factory.RewardedAdapterFactory;
import com.ms.monetize.ads.mediation.factory.VideoAdapterFactory;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

public class MediationRequestTest extends MediationTestBase {

    private <T extends AdapterBase> void request(String format, String placementId, AdapterFactory<T> factory) {
        // The format string is handed back to both listener callbacks as adFormat, which these
        // callbacks ignore.
        MediationRequest<T> request = new MediationRequest<>(activity, format, "stub-config-key",
                MsAdsSdk.getAppKey(), placementId, factory, bus, ids("pl_interstitial", "pl_banner", "pl_rewarded"));
        request.setListener(new MediationRequest.Listener() {
            public void onAdFailed(String adFormat, AdError error) {
                result = error;
            }

            public void onAdLoaded(String adFormat, AdapterBase ad) {
                result = ad;
            }
        });
        request.start();
    }

    /** Token, ad list, the admob adapter loads; the interstitial shows, the banner carries the mark; the request is reported. */
    @Test
    public void admobAdsLoadThroughTheRequest() throws Exception {
        request("interstitial/admob", "pl_interstitial", new VideoAdapterFactory());
        InterstitialAdapterBase interstitial = (InterstitialAdapterBase) await();
        // The ad unit id comes from the item the stub server listed for pl_interstitial.
        assertEquals("admob-interstitial-1", interstitial.getAdItem().getAdUnitId());
        interstitial.show();
        request("banner/admob", "pl_banner", new InterstitialAdapterFactory());
        BannerAdapterBase banner = (BannerAdapterBase) await();
        banner.layoutViews(new AdLogoView(activity));
        ViewGroup view = (ViewGroup) banner.getView();
        assertTrue(view.getChildAt(1) instanceof AdLogoView);
        view.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both ads' events land in the shared codes list: the interstitial's three codes, then the
        // banner's load and click.
        assertEquals(Arrays.asList(1001, 1002, 1003, 1001, 1002, 1004), codes);

        StartHelper.settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm the SDK scheduled after settling, then polls until the server's recorded
        // uploads match a consumed request with an admob source.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        StartHelper.until(() -> server.uploads().toString().matches(".*consume_ad_request.*src.*admob.*"));
    }

    /** A placement not among the ids fails 1005; unfilled items are tried in turn and listed in the final 1001. */
    @Test
    public void invalidPlacementAndNoFill() throws Exception {
        request("banner/admob", "pl_unknown", new InterstitialAdapterFactory());
        // At this level a placement outside the ids gives 1005, whereas AdMediator alone gives
        // 1002.
        assertEquals(1005, ((AdError) await()).getErrorCode());
        UnityAds.setFill(false);
        VunglePub.setFill(false);
        AdColony.setFill(false);
        try {
            request("video/rewarded", "pl_rewarded", new RewardedAdapterFactory());
            AdError error = (AdError) await();
            assertEquals(1001, error.getErrorCode());
            // The message lists each unfilled item on its own line after the No Fill header, in
            // pl_rewarded order: unity, vungle, then adcolony.
            assertTrue(error.getErrorMessage(), error.getErrorMessage().matches("No Fill with [^\\n]*"
                    + "\\nunity:no filled with appId:unity-game-1,pid:unity-rewarded-1"
                    + "\\nvungle:no filled[^\\n]*vungle-rewarded-1\\nadcolony:no filled[^\\n]*adcolony-zone-1"));
        } finally {
            // Restored in finally so that a failed assertion does not leave the stubs unfilled for
            // other tests.
            UnityAds.setFill(true);
            VunglePub.setFill(true);
            AdColony.setFill(true);
        }
    }
}
