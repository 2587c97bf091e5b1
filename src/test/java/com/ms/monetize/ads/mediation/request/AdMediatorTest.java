/*
 * Drives AdMediator directly against the stub server that MediationTestBase starts. It checks what
 * each factory's loader makes of a ready adapter, how native extras are filled, and how failures
 * and timeouts become AdErrors. mediate starts a mediator whose listener writes into the shared
 * result field, and await from the base class runs the looper until that field is set and then
 * clears it. Event codes accumulate in the base's codes list across mediations within one test,
 * which is why later assertions repeat the earlier codes.
 */
package com.ms.monetize.ads.mediation.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.BannerAdapterBase;
import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.ads.mediation.adapter.google.InterstitialAdapter;
import com.ms.monetize.ads.mediation.adapter.google.NativeAdapter;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.ads.mediation.factory.InterstitialAdapterFactory;
import com.ms.monetize.ads.mediation.factory.NativeAdapterFactory;
import com.ms.monetize.ads.mediation.factory.RewardedAdapterFactory;
import com.ms.monetize.ads.mediation.factory.VideoAdapterFactory;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.base.params.Params;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class AdMediatorTest extends MediationTestBase {

    private <T extends AdapterBase> void mediate(String placementId, AdapterFactory<T> factory, Params config,
                                                 String allowedId) {
        // The allowed-id map is built from allowedId alone, so an allowedId that differs from
        // placementId makes the mediator reject the placement.
        AdMediator<T> mediator = new AdMediator<>(activity, MsAdsSdk.getAppKey(), placementId, config, factory, bus,
                ids(allowedId));
        mediator.setListener(new AdMediator.Listener<T>() {
            public void onAdLoaded(T adapter) {
                result = adapter;
            }

            public void onAdFailed(AdError error) {
                result = error;
            }
        });
        mediator.start();
    }

    /**
     * Checks the code and the tail of the message. The message is also the assertion text, so a
     * mismatch prints the whole log.
     */
    private void assertFailure(int code, String log) throws Exception {
        AdError error = (AdError) await();
        assertEquals(code, error.getErrorCode());
        assertTrue(error.getErrorMessage(), error.getErrorMessage().endsWith(log));
    }

    private void assertCodes(Integer... expected) {
        // Runs the work already due on the main looper, so that queued events reach codes before
        // the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), codes);
    }

    /** Fetched items load in turn; the ready adapter goes through its factory's loader: the interstitial shows, the banner wears the mark. */
    @Test
    public void readyAdapterGoesThroughItsLoader() throws Exception {
        mediate("pl_interstitial", new VideoAdapterFactory(), new Params(), "pl_interstitial");
        assertTrue(await() instanceof InterstitialAdapter);
        assertCodes(1001, 1002, 1003);
        mediate("pl_banner", new InterstitialAdapterFactory(), new Params(), "pl_banner");
        BannerAdapterBase banner = (BannerAdapterBase) await();
        ViewGroup view = (ViewGroup) banner.getView();
        // Child 0 is the ad view and child 1 is the logo view that the loader added.
        assertTrue(view.getChildAt(1) instanceof AdLogoView);
        view.getChildAt(0).performClick();
        assertCodes(1001, 1002, 1003, 1001, 1002, 1004);
        banner.refresh(); // the next banner is the one shown
        // After refresh, the adapter's view is an AdView other than the one inside the first
        // frame.
        assertTrue(banner.getView() instanceof AdView && banner.getView() != view.getChildAt(0));
    }

    /** Native assets go to the extras (app-install and content), the loader adds the mark, registered views report impression and click. */
    @Test
    public void nativeAdFillsExtrasAndRegistersViews() throws Exception {
        mediate("pl_native", new NativeAdapterFactory(), new Params(), "pl_native");
        NativeAdapterBase ad = (NativeAdapterBase) await();
        Params extras = ad.getExtras();
        assertEquals("admob-native-1", extras.get(100, null));
        // Key 1001 is expected to hold 2 for this first ad, and key 2002 holds the logo view the
        // loader put in.
        assertEquals(2, (int) extras.get(1001, 0));
        assertTrue(extras.get(2002, null) instanceof AdLogoView);
        View callToAction = new View(activity);
        ad.registerViewForInteraction(new FrameLayout(activity), callToAction);
        callToAction.performClick();
        assertCodes(1001, 1002, 1004);
        ((NativeAdapter) ad).onContentAdLoaded(new NativeContentAd("content-1", null));
        ad.registerViewForInteraction(new FrameLayout(activity), new View(activity));
        assertEquals("content-1", extras.get(100, null));
        // The second registration adds 1001 and 1002 but no 1004, since the new view is never
        // clicked.
        assertCodes(1001, 1002, 1004, 1001, 1002);
    }

    /** Key 500 picks the template adapter and loader; the template's view comes framed with the mark. */
    @Test
    public void key500PicksTheTemplate() throws Exception {
        Params config = new Params();
        // Key 500 turns the template on, and keys 501 and 502 carry the values 320 and 250
        // alongside it.
        config.put(500, true);
        config.put(501, 320);
        config.put(502, 250);
        mediate("pl_native_template", new NativeAdapterFactory(), config, "pl_native_template");
        // Key 2001 holds a frame whose first child is the template ad view and whose second child
        // is the logo.
        ViewGroup frame = ((NativeAdapterBase) await()).getExtras().get(2001, null);
        assertTrue(frame.getChildAt(0) instanceof NativeExpressAdView && frame.getChildAt(1) instanceof AdLogoView);
        frame.getChildAt(0).performClick();
        assertCodes(1001, 1002, 1004);
    }

    /** A placement not among the ids, a disabled then a missing adapter, a placement the server does not know. */
    @Test
    public void taskFailures() throws Exception {
        // pl_banner is requested while only pl_native is allowed, which gives 1002 with the
        // invalid-pid log.
        mediate("pl_banner", new InterstitialAdapterFactory(), new Params(), "pl_native");
        assertFailure(1002, " pid is invalid");
        mediate("pl_facebook", new RewardedAdapterFactory(), new Params(), "pl_facebook");
        // Both pl_facebook items fail, one disabled and one without an adapter, and their logs
        // appear in order at the end of the 1001 message.
        assertFailure(1001, "[facebook/disable][facebook/missing adapter]");
        mediate("pl_nowhere", new RewardedAdapterFactory(), new Params(), "pl_nowhere");
        assertFailure(1002, "reason:invalid placement[task part error(-1)]");
    }

    /** AdHelper maps network and no-fill codes, anything else is internal; only no fill ends the task with 1001. */
    @Test
    public void loadErrorsMapToAdErrors() throws Exception {
        // Each pair is the load error set on the MobileAds stub and the AdError code expected. 0
        // falls outside the mapped codes, so it yields 1002 like a network error but logs internal
        // error.
        int[][] cases = {{AdRequest.ERROR_CODE_NETWORK_ERROR, 1002}, {AdRequest.ERROR_CODE_NO_FILL, 1001}, {0, 1002}};
        String[] logs = {"[admob/1000:network error]", "[admob/1001:no fill]", "[admob/1002:internal error]"};
        for (int i = 0; i < cases.length; i++) {
            // The stub keeps this error across iterations until tearDown resets it to null.
            MobileAds.setLoadError(cases[i][0]);
            mediate("pl_interstitial", new VideoAdapterFactory(), new Params(), "pl_interstitial");
            assertFailure(cases[i][1], logs[i]);
        }
    }

    /** An adapter that never answers times out 60 s after its load. */
    @Test
    public void silentAdapterTimesOut() throws Exception {
        mediate("pl_interstitial", new VideoAdapterFactory() {
            @Override
            public InterstitialAdapterBase createInterstitial(String id, AdItem item, Params params) {
                // Overriding loadAd so that it never calls back leaves only the mediator's timeout
                // to end the task; result just marks that loading began.
                return new InterstitialAdapter(id, item, null) {
                    @Override
                    public void loadAd(AdapterBase.AdRequest request) {
                        result = "loading";
                    }
                };
            }
        }, new Params(), "pl_interstitial");
        // await clears result, so the assertNull below shows that no answer has arrived yet.
        assertEquals("loading", await());
        // 59 s of looper time stays short of the 60 s timeout, and the next second crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFailure(1001, "[admob/Timeout]");
    }
}
