package com.ms.monetize.ads.mediation.request;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ms.monetize.ads.mediation.adapter.NativeAdapterBase;
import com.ms.monetize.ads.mediation.view.AdLogoView;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.layout.LayoutUtils;

/**
 * A template ad renders itself, as a banner does: its view (extras key 2001) is put in a frame
 * under the ad mark, and the frame takes its place under 2001.
 */
public class NativeTemplateAdLoader extends AbstractAdLoader<NativeAdapterBase> {

    public NativeTemplateAdLoader(Mediator mediator, String placementId, NativeAdapterBase adapter,
                                  Context context, Params adConfig) {
        super(mediator, placementId, adapter, context, adConfig);
    }

    @Override
    public void load() {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(adapter.getExtras().<View>get(2001, null), LayoutUtils.createDefaultParams());
        frame.addView(new AdLogoView(context),
                LayoutUtils.createParams(AdLogoView.WIDTH, AdLogoView.HEIGHT, Gravity.TOP | Gravity.START));
        adapter.getExtras().put(2001, frame);
    }
}
