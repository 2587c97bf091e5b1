package com.ms.monetize.ads.mediation.request;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.base.params.Params;

/**
 * Shows the ready interstitial: on this path an interstitial is shown as soon as it is ready.
 */
public class InterstitialAdLoader extends AbstractAdLoader<InterstitialAdapterBase> {

    public InterstitialAdLoader(Mediator mediator, String placementId, InterstitialAdapterBase adapter,
                                Context context, Params adConfig) {
        super(mediator, placementId, adapter, context, adConfig);
    }

    @Override
    public void load() {
        adapter.show();
    }
}
