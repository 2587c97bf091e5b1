package com.ms.monetize.ads.mediation.adapter;

import android.content.Context;

import com.ms.monetize.settings.remote.model.network.NetworkConfig;

/**
 * The base of a network's init adapter (AdapterCreator makes them): the network config and the
 * context to initialise the network with.
 */
public abstract class NetworkInitAdapter {
    protected final Context context;
    protected final NetworkConfig config;

    public NetworkInitAdapter(Context context, NetworkConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Initialises the network with its config.
     */
    public abstract void init();
}
