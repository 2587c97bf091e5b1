package com.ms.monetize.ads.common.request;

import com.ms.monetize.ads.common.signing.SigningInfo;
import com.ms.monetize.api.common.ClientContext;
import com.ms.monetize.base.app.AppInfo;

/**
 * Built once when the class is initialised, so the app, SDK and signing details are captured at
 * that moment. Every getInfo call returns that same ClientContext.
 */
public class ClientInfo {
    private static final ClientContext INFO = ClientContext.create(
            AppInfo.getPackageName(),
            AppInfo.getVersionName(),
            "2.0.8",
            String.valueOf(18),
            SigningInfo.get()
    );

    public static ClientContext getInfo() {
        return INFO;
    }
}
