/*
 * Hosts the payment web page in a Cordova web view and hands the page's result back to whoever
 * started it. onCreate loads the configured pay URL and adds the "pay" plugin when the launching
 * intent carries "amount_params". It then waits on a local "web.pay.result" broadcast. The first
 * such broadcast is re-sent as "lunch.pay.result.action" with the same code, desc and data extras,
 * and the activity finishes.
 */
package com.ms.sdk.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.signing.ParamsHolder;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginEntry;

public class PayActivity extends CordovaActivity {
    private BroadcastReceiver resultReceiver;

    private void registerResultReceiver() {
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        broadcastManager.registerReceiver(resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering before relaying means only the first result is handled, even if
                // the plugin broadcasts again.
                broadcastManager.unregisterReceiver(this);

                // Defaults to -1 when the broadcast has no "code" extra. That happens when the
                // plugin's order query returns an empty list.
                int code = intent.getIntExtra("code", -1);
                String desc = intent.getStringExtra("desc");
                String data = intent.getStringExtra("data");
                sendResult(code, desc, data);
            }
        }, new IntentFilter("web.pay.result"));
    }

    private void sendResult(int code, String desc, String data) {
        Intent intent = new Intent();
        intent.setAction("lunch.pay.result.action");
        intent.putExtra("code", code);
        intent.putExtra("desc", desc);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(PayActivity.this).sendBroadcast(intent);
        // Finishing here ends the page once its result has gone out, so one activity yields one
        // result.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        // 需要调用改API才能打开webView
        String url = AppConfig.getInstance().get("pay.pay.url", "https://payment.example/pay.html");
        // This must run before registerPlugin, which reads appView and so needs the web view that
        // loading creates.
        loadUrl(url);
        if (bundle != null && bundle.containsKey("amount_params")) {
            // The extra is cast without a check, so a value of another type throws
            // ClassCastException here.
            ParamsHolder paramsHolder = (ParamsHolder) bundle.get("amount_params");
            registerPlugin(new PluginEntry("pay", new PayCordovaPlugin(paramsHolder.getParams())));
        }

        // Registered after the page and plugin are set up; a result broadcast sent before this
        // point would not be caught.
        registerResultReceiver();
    }

    /**
     * A page closed before its result relays none: a later "web.pay.result" belongs to another page.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    /**
     * Adds the plugin to the web view loaded above; CordovaActivity has no such method.
     */
    private void registerPlugin(PluginEntry entry) {
        appView.getPluginManager().addService(entry);
    }
}
