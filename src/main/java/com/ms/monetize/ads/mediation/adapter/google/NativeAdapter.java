/*
 * Loads Google native ads of the app-install or content format through one AdLoader and exposes
 * their assets to NativeAdapterBase. loadAd builds the loader with this adapter as the callback
 * for both formats. Whichever ad arrives first destroys any earlier ad and is wrapped in the
 * matching NativeAdBinder. Its assets are then copied into the extras map before event 1001 is
 * dispatched. From then on, registerViews and unregisterViews delegate to that binder, and destroy
 * releases both the binder's view and the ad. Load failures and ad opens reach the dispatcher
 * through the shared AdListener.
 */
package com.ms.monetize.ads.mediation.adapter.google;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ms.monetize.ads.NativeAdAssets;
import com.ms.monetize.ads.mediation.adapter.AdapterBase.AdEvent;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.api.data.mediation.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class NativeAdapter extends NativeAdapterBase implements
    NativeAppInstallAd.OnAppInstallAdLoadedListener,
    NativeContentAd.OnContentAdLoadedListener {

  private static final String TAG = NativeAdapter.class.getSimpleName();

  private final String testDeviceId;
  /**
   * Only failure (1000) and open (1004) come from here. Load success is dispatched by
   * reportNativeAd, and 1002 by registerViews.
   */
  private final AdListener listener = new AdListener() {
    @Override
    public void onAdFailedToLoad(int errorCode) {
      eventDispatcher.dispatch(new AdEvent(
          NativeAdapter.this,
          1000,
          currentRequest,
          AdHelper.toAdError(errorCode)));
    }

    @Override
    public void onAdOpened() {
      eventDispatcher.dispatch(new AdEvent(
          NativeAdapter.this,
          1004,
          currentRequest));
    }
  };

  /**
   * Rebuilt on every loadAd and dropped by destroy.
   */
  private AdLoader adLoader;
  /**
   * The binder for the most recently loaded ad. It is null before the first load and after
   * destroy, and every view operation is skipped while it is null.
   */
  private NativeAdBinder delegate;

  public NativeAdapter(String id, AdItem config, String testDeviceId) {
    super(id, config);
    this.testDeviceId = testDeviceId;
  }

  /**
   * Stores each present asset in the extras under a fixed key: cover 201, image list 301, headline
   * 100, body 101, call to action 102, rating 104, price 105, store 106. The config's cache factor
   * goes under 1001. A null rating or image, or text that StringUtils.isEmpty reports empty, is
   * skipped rather than stored.
   */
  private void reportNativeAd(NativeAd.Image coverImage,
                              List<NativeAd.Image> imageList,
                              String headline, String body, String callToAction,
                              Double rating, String price, String store) {

    Params extras = getExtras();

    if (coverImage != null) {

      extras.put(
          201,
          new NativeAdAssets.Image(coverImage.getUri().toString(), coverImage.getScale()));

    }

    if (imageList != null && !imageList.isEmpty()) {

      List<NativeAdAssets.Image> images = new ArrayList<>();
      // Null entries are dropped, so the stored list can be shorter than Google's. A list holding
      // only nulls still stores an empty list under 301.
      for (NativeAd.Image image : imageList) {

        if (image != null) {
          images.add(new NativeAdAssets.Image(
              image.getUri().toString(),
              image.getScale()));
        }
      }

      extras.put(
          301,
          images);
    }

    if (!StringUtils.isEmpty(headline)) {
      extras.put(
          100,
          headline);
    }
    if (!StringUtils.isEmpty(body)) {
      extras.put(
          101,
          body);
    }
    if (!StringUtils.isEmpty(callToAction)) {
      extras.put(
          102,
          callToAction);
    }

    if (rating != null) {
      extras.put(
          104,
          rating);
    }

    if (!StringUtils.isEmpty(price)) {
      extras.put(
          105,
          price);
    }

    if (!StringUtils.isEmpty(store)) {
      extras.put(
          106,
          store);
    }

    // The load event is dispatched only after every asset is stored, so a handler reading the
    // extras on 1001 sees the complete set.
    extras.put(1001, config.getCacheFactor());
    eventDispatcher.dispatch(new AdEvent(
        this,
        1001,
        currentRequest));
  }

  @Override
  public void onInitialize(Context ctx) {
    super.onInitialize(ctx);

    MobileAds.initialize(context, config.getAppId());
  }


  @Override
  public void loadAd(AdapterBase.AdRequest request) {
    super.loadAd(request);

    AdRequest.Builder requestBuilder = new AdRequest.Builder();
    if (!StringUtils.isEmpty(testDeviceId)) {
      Logger.log(TAG, "Test Device ID:" + testDeviceId);
      requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
    }

    // With URLs returned, the SDK does not download image assets; reportNativeAd reads only each
    // image's URI and scale.
    NativeAdOptions adOptions = new NativeAdOptions.Builder()
        .setRequestMultipleImages(true)
        .setReturnUrlsForImageAssets(true)
        .build();

    // AdLoader
    adLoader = new AdLoader.Builder(context.getApplicationContext(),
        config.getAdUnitId())
        .forAppInstallAd(this)
        .forContentAd(this)
        .withAdListener(listener)
        .withNativeAdOptions(adOptions)
        .build();

    // The outcome arrives through onAppInstallAdLoaded, onContentAdLoaded or the listener's
    // onAdFailedToLoad.
    adLoader.loadAd(
        requestBuilder.build());
  }

  /**
   * Does nothing until an ad has loaded. After that, the views are bound by position through the
   * wrapper, and 1002 is dispatched for each successful call.
   */
  @Override
  protected void registerViews(ViewGroup container, View... clickableViews) {

    if (delegate == null) {
      return;
    }

    delegate.registerViews(clickableViews);
    eventDispatcher.dispatch(new AdEvent(
        this,
        1002,
        currentRequest));
  }


  @Override
  public void refresh() {
    loadAd(null);
  }

  /**
   * Runs the base class's unregisterView, drops the loader reference, then destroys the current ad
   * and clears delegate. Both load callbacks call this before storing the new ad.
   */
  @Override
  public void destroy() {
    unregisterView();
    if (adLoader != null) {
      adLoader = null;
    }

    if (delegate != null) {
      delegate.destroyAd();
      delegate = null;
    }
  }

  @Override
  protected boolean isViewCacheable() {
    return true;
  }

  /**
   * Destroys only the wrapper's view and keeps delegate, so a later registerViews can bind again
   * to the same ad.
   */
  @Override
  protected void unregisterViews() {

    if (delegate == null) {
      return;
    }

    delegate.destroy();
  }

  /**
   * Logs an error instead of throwing; this adapter does not support local broadcast mode.
   */
  @Override
  public void localBroadcastImpression() {
    Log.e("GoogleAdapter", "Google is not support local broadcast mode");
  }

  @Override
  public void localBroadcastClick() {
    Log.e("GoogleAdapter", "Google is not support local broadcast mode");
  }

  @Override
  public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

    if (nativeAppInstallAd == null) return;

    // A refresh's ad replaces the earlier one, whose view and ad are released first.
    destroy();
    delegate = new AppInstallAdWrapper(appContext(), nativeAppInstallAd);

    reportNativeAd(nativeAppInstallAd.getIcon(),
        nativeAppInstallAd.getImages(),
        nativeAppInstallAd.getHeadline().toString(),
        nativeAppInstallAd.getBody().toString(),
        nativeAppInstallAd.getCallToAction().toString(),
        nativeAppInstallAd.getStarRating(),
        nativeAppInstallAd.getPrice() == null ? null : nativeAppInstallAd.getPrice().toString(),
        nativeAppInstallAd.getStore() == null ? null : nativeAppInstallAd.getStore().toString());
  }

  @Override
  public void onContentAdLoaded(NativeContentAd nativeContentAd) {

    if (nativeContentAd == null) return;

    // A refresh's ad replaces the earlier one, whose view and ad are released first.
    destroy();
    delegate = new ContentAdWrapper(context.getApplicationContext(), nativeContentAd);

    reportNativeAd(nativeContentAd.getLogo(), nativeContentAd.getImages(),
        nativeContentAd.getHeadline().toString(),
        nativeContentAd.getBody().toString(),
        nativeContentAd.getCallToAction().toString(),
        null, null, null);

  }

  private Context appContext() {
    return context.getApplicationContext();
  }
}
