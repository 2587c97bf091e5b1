/*
 * Common contract for payment channels: an optional setup step that takes the application context,
 * then a pay call per purchase.
 */
package com.ms.sdk.pay.gateway;

import android.app.Activity;
import android.content.Context;

import com.ms.sdk.pay.bean.InitResult;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.callback.ResultCallback;

import java.util.Map;

public interface PayGateway {

    void init(Context appContext, ResultCallback<InitResult> callback);

    void pay(Activity activity, Map<String, String> params, ResultCallback<PayResult> callback);
}
