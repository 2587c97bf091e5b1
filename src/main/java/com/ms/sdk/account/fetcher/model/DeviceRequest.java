/*
 * Request body for one-click login, serialised with the JSON keys device_id and install_id.
 */
package com.ms.sdk.account.fetcher.model;

import com.google.gson.annotations.SerializedName;

public class DeviceRequest {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("install_id")
    private String installId;

    /**
     * Each setter returns this, so calls chain while the body is being built.
     */
    public DeviceRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceRequest setInstallId(String installId) {
        this.installId = installId;
        return this;
    }
}
