package com.ms.monetize.ads.mediation.request;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.base.params.Params;

/**
 * The app renders a native ad itself from the assets in the extras; this puts the ad mark beside
 * them, under extras key 2002, for the app to lay over its ad.
 */
public class NativeAdLoader extends AbstractAdLoader<NativeAdapterBase> {

    public NativeAdLoader(Mediator mediator, String placementId, NativeAdapterBase adapter, Context context,
                          Params adConfig) {
        super(mediator, placementId, adapter, context, adConfig);
    }

    @Override
    public void load() {
        adapter.getExtras().put(2002, new AdLogoView(context));
    }
}
