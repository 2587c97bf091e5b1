/*
 * Builds the RequestInfo sent with requests, combining a fixed version "1.0.1", the device id, the
 * account app id and the package name.
 */
package com.ms.sdk.account.util;

import com.ms.base.info.AppInfo;
import com.ms.base.info.DeviceInfo;
import com.ms.base.net.data.RequestInfo;
import com.ms.sdk.account.AccountManager;

import java.util.Locale;

public class ClientInfo {

    public static RequestInfo buildClientInfo() {
        // Locale.ENGLISH keeps the %d digit as ASCII: "1.0" and 1 give "1.0.1".
        return RequestInfo.create(String.format(Locale.ENGLISH, "%s.%d", "1.0", 1),
                DeviceInfo.getDeviceId(), AccountManager.getInfo().appId, AppInfo.getPackageName());
    }
}
