package com.ms.monetize.device.info;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device identifiers.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The advertising id from the Google ads id client, or "" when it cannot be read.
     */
    public static String getAdId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }
}
