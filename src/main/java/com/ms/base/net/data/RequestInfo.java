/*
 * Holds the four client fields as an immutable value. Gson writes the private fields under their
 * own names, so renaming a field changes the JSON the server receives.
 */
package com.ms.base.net.data;

/**
 * Who is asking, sent as "info" with every request:
 * {"version","deviceId","appId","packageName"}.
 */
public class RequestInfo {

    private final String version;
    private final String deviceId;
    private final String appId;
    private final String packageName;

    private RequestInfo(String version, String deviceId, String appId, String packageName) {
        this.version = version;
        this.deviceId = deviceId;
        this.appId = appId;
        this.packageName = packageName;
    }

    /**
     * Arguments go in the order version, deviceId, appId, packageName. Swapping two of them still
     * compiles but sends wrong values.
     */
    public static RequestInfo create(String version, String deviceId, String appId, String packageName) {
        return new RequestInfo(version, deviceId, appId, packageName);
    }
}
