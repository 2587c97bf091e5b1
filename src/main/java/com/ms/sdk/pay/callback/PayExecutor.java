package com.ms.sdk.pay.callback;

import android.content.Context;

import com.ms.base.callback.Callback;
import com.ms.sdk.pay.bean.PayResult;

import java.util.Map;

/**
 * Starts a payment from a plain Context. The result comes back through a Callback.
 */
public interface PayExecutor {
    void pay(Context context, Map<String, String> params, Callback<PayResult> callback);
}
