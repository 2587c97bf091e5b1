/*
 * Runs pl_facebook through three factories and checks that each one builds a different SDK adapter
 * type: the interstitial factory gives a banner, the native factory a native adapter, and the
 * video factory an interstitial. The first request runs with fill switched off and expects the
 * no-fill message naming the facebook item. All requests share one Ads instance, so codes filters
 * the accumulated events per adapter.
 */
package com.ms.monetize.ads.mediation.adapter.sdk;

import static com.ms.monetize.ads.mediation.adapter.Ads.idle;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.Ads;
import com.ms.monetize.ads.mediation.factory.InterstitialAdapterFactory;
import com.ms.monetize.ads.mediation.factory.NativeAdapterFactory;
import com.ms.monetize.ads.mediation.factory.VideoAdapterFactory;
import com.ms.monetize.ads.mediation.view.AdLogoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** pl_facebook: a switched-off item, then the facebook one, built as each factory picks. */
@RunWith(RobolectricTestRunner.class)
public class SdkAdaptersTest {

    @Test
    public void failsThenLoadsEachFormat() throws Exception {
        Ads ads = new Ads();
        AdSettings.setFill(false);
        try {
            AdError error = (AdError) ads.request("pl_facebook", new InterstitialAdapterFactory());
            assertEquals("No Fill with \nfacebook:no filled with appId:facebook-app-1,pid:facebook-banner-1", error.getErrorMessage());
        } finally {
            // Restored in finally so that later requests see a filled stub even if the assertion
            // fails.
            AdSettings.setFill(true);
        }

        SdkBannerAdapter banner = (SdkBannerAdapter) ads.request("pl_facebook", new InterstitialAdapterFactory());
        banner.layoutViews(new AdLogoView(ads.activity));
        ((ViewGroup) banner.getView()).getChildAt(0).performClick();
        assertEquals("1001,1002,1004", ads.codes(banner));

        SdkNativeAdapter nativeAd = (SdkNativeAdapter) ads.request("pl_facebook", new NativeAdapterFactory());
        // Extras key 100 holds the same pid that the no-fill message named.
        assertEquals("facebook-banner-1", nativeAd.getExtras().get(100, null));
        Button button = new Button(ads.activity);
        nativeAd.registerViewForInteraction(new FrameLayout(ads.activity), button);
        button.performClick();
        nativeAd.unregisterView();
        // This click comes after unregisterView and adds nothing, which is why only one 1004
        // appears.
        button.performClick();
        assertEquals("1001,1002,1004", ads.codes(nativeAd));

        SdkInterstitialAdapter interstitial = (SdkInterstitialAdapter) ads.request("pl_facebook", new VideoAdapterFactory());
        interstitial.show();
        idle(0);
        interstitial.show();
        // The second show yields the event with error 1002 rather than another 1003.
        assertEquals("1001,1002,1003,1000:1002", ads.codes(interstitial));
    }
}
