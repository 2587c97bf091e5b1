/*
 * Reads a device identifier through the context in ContextHolder; set must run first, or get
 * returns null and the lookup throws.
 */
package com.ms.base.info;

import android.provider.Settings;

import com.ms.base.component.ContextHolder;

public class DeviceInfo {

    /**
     * The ANDROID_ID of the device.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(ContextHolder.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
