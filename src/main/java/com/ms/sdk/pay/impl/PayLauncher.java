/*
 * Launches the payment screen and waits for its result via a local broadcast. The payment data is
 * wrapped in a Serializable holder and passed to PayActivity as an extra. Before the screen
 * starts, a one-shot receiver is registered for the result action. When the result broadcast
 * arrives, the receiver unregisters itself. It then decodes a PayResult from JSON on code 0, or
 * forwards the code and description as a failure.
 */
package com.ms.sdk.pay.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.base.callback.Callback;
import com.ms.base.net.data.JsonUtil;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.pay.activity.PayActivity;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.callback.PayApi;
import com.ms.sdk.pay.callback.PayComponent;
import com.ms.sdk.pay.signing.ParamsHolder;

import java.util.Map;

/**
 * Pairs a UI launcher with the PayApi given at construction, which getApi returns unchanged.
 */
public class PayLauncher implements PayComponent {
    /**
     * Used only to obtain the LocalBroadcastManager. The activity is started from the context
     * passed to pay instead.
     */
    private Context context;
    private Map<String, String> params;
    private final PayApi provider;


    public PayLauncher(Context context,
                       Map<String, String> params,
                       PayApi provider) {
        this.context = context;
        this.params = params;
        this.provider = provider;
    }

    @Override
    public PayApi getApi() {
        return provider;
    }

    @Override
    public void pay(Context context, Map<String, String> data, final Callback<PayResult> callback) {
        EventTracker.track("launchPay");

        //1.注册
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.context);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first broadcast, so each pay call delivers at most one
                // callback. A second broadcast would need a new registration.
                broadcastManager.unregisterReceiver(this);

                // A missing code extra defaults to -1 and is treated as a failure.
                int code = intent.getIntExtra("code", -1);
                String desc = intent.getStringExtra("desc");
                String data = intent.getStringExtra("data");
                switch (code) {
                    case 0:
                        // Only code 0 parses the "data" extra as PayResult JSON. Other codes pass
                        // the "desc" text to onFailure.
                        PayResult result = JsonUtil.fromJson(data, PayResult.class);
                        callback.onSuccess(result);
                        return;
                    default:
                        callback.onFailure(code, desc);
                        return;
                }
            }
        };
        // Results are matched by this action string, so the payment screen must broadcast with
        // exactly this action.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("lunch.pay.result.action"));
        //2.拉起界面
        Bundle bundle = new Bundle();
        // The map is wrapped because a Bundle accepts Serializable values. The holder carries the
        // map under the "amount_params" key.
        ParamsHolder paramsHolder = new ParamsHolder();
        paramsHolder.setParams(data);
        Intent intent = new Intent(context, PayActivity.class);
        bundle.putSerializable("amount_params", paramsHolder);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
