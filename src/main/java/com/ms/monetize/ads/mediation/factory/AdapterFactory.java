/*
 * Base for factories that build mediation adapters of type T and the loaders that drive them.
 * Every method here returns null, so a subclass overrides only the kinds it supports and callers
 * must treat null as unsupported.
 */
package com.ms.monetize.ads.mediation.factory;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.request.AbstractAdLoader;
import com.ms.monetize.ads.mediation.request.Mediator;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.api.data.mediation.model.AdItem;

public abstract class AdapterFactory<T extends AdapterBase> {
    public T createAdapter(String serverId, AdItem config, Params networkParameters) {
        return null;
    }

    /**
     * The loader gets an adapter that is already built, plus the mediator and context, so adapter
     * creation must come first.
     */
    public AbstractAdLoader<T> createLoader(Mediator mediator, String serverId, T adapter,
                                            Context context, Params networkParameters) {
        return null;
    }

    public T createInterstitial(String serverId, AdItem config, Params
            networkParameters) {
        return null;
    }

    public T createBanner(String serverId, AdItem config, Params networkParameters) {
        return null;
    }

    public T createNative(String serverId, AdItem config, Params networkParameters) {
        return null;
    }

    public T createVideo(String serverId, AdItem config, Params networkParameters) {
        return null;
    }
}
