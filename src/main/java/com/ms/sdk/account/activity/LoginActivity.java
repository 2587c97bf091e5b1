/*
 * Cordova activity that shows the web login page at the configured URL and adds AccountPlugin
 * under the name "account" so the page can call it. A local receiver on "web.login.result" records
 * the last code and description, and code 0 closes the activity. On destroy the recorded result is
 * broadcast on "launch.login.result.action" and the receiver is removed. If no result ever
 * arrived, the broadcast carries -1 and the default message.
 */
package com.ms.sdk.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ms.base.debug.Logger;
import com.ms.sdk.account.config.AppConfig;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginEntry;

public class LoginActivity extends CordovaActivity{

     /**
      * Keeps only the latest result. A non-zero code leaves the page open so the user can try
      * again.
      */
     private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
               Logger.debug(TAG, "onReceive login result:" + intent.getAction());

               resultCode = intent.getIntExtra("code", -1);
               resultDesc = intent.getStringExtra("desc");

               if(resultCode == 0){
                    finish(); // 关闭自己
               }
          }
     };

     /**
      * These defaults are what onDestroy reports when the page never sent a result, e.g. when the
      * user leaves with back or close.
      */
     private int resultCode = -1;
     private String resultDesc = "internel error: lack of login result";

     private void registerResultReceiver() {
          LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("web.login.result"));
     }

     private void finishWithResult(int code, String desc){
          Intent intent = new Intent();
          intent.setAction("launch.login.result.action");
          intent.putExtra("code", code);
          intent.putExtra("desc", desc);
          LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

          // Both registration and removal use the application context, so they reach the same
          // LocalBroadcastManager.
          LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(resultReceiver);
     }

     /**
      * Adds the plugin to the page's plugin manager; loadUrl must have set up appView first.
      */
     private void registerPlugin(PluginEntry entry){
          appView.getPluginManager().addService(entry);
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          // 加载线上文件
          String onlinePath = AppConfig.getInstance().getString("account.login.url", "https://login.example/login.html");

          loadUrl(onlinePath);

          registerPlugin(new PluginEntry("account", new AccountPlugin()));

          // 注册登录脚本回调结果。
          registerResultReceiver();
     }

     @Override
     public void onDestroy(){
          super.onDestroy();
          // The result is sent on every destroy, whatever finished the activity.
          finishWithResult(resultCode, resultDesc);
     }
}
