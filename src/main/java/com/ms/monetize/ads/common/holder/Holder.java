package com.ms.monetize.ads.common.holder;

import com.ms.monetize.ads.common.prefs.Preferences;

/**
 * Gives every subclass one shared Preferences instance, created when this class is first
 * initialised.
 */
public abstract class Holder {
    protected static final Preferences storage = new Preferences();
}
