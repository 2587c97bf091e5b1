package com.ms.monetize.ads.mediation.request;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.BannerAdapterBase;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.base.params.Params;

/**
 * Lays the ready banner out with the ad mark, so its getView() is the banner under the mark.
 */
public class BannerAdLoader extends AbstractAdLoader<BannerAdapterBase> {

    public BannerAdLoader(Mediator mediator, String placementId, BannerAdapterBase adapter, Context context,
                          Params adConfig) {
        super(mediator, placementId, adapter, context, adConfig);
    }

    @Override
    public void load() {
        adapter.layoutViews(new AdLogoView(context));
    }
}
