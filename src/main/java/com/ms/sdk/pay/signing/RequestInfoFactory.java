/*
 * Builds the common request metadata sent with every API call. It combines an SDK version string
 * with the device id, the "appId" SDK parameter and the app package name.
 */
package com.ms.sdk.pay.signing;

import com.ms.base.net.data.RequestInfo;
import com.ms.base.info.AppInfo;
import com.ms.base.info.DeviceInfo;
import com.ms.sdk.pay.SdkParams;

import java.util.Locale;

public class RequestInfoFactory {

    public RequestInfo createRequestInfo() {
        String version = "1.0";
        int build = 1;
        // The version is formatted with an English locale, so "1.0" and build 1 give "1.0.1" on
        // any device locale.
        return RequestInfo.create(String.format(Locale.ENGLISH, "%s.%d", version, build),
                DeviceInfo.getDeviceId(), SdkParams.get("appId"), AppInfo.getPackageName());
    }
}
