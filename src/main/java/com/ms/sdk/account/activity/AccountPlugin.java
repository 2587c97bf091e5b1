/*
 * Cordova plugin named "account" that connects the web login page to AccountApi and to the Google
 * and Facebook providers. execute maps an action name to a code and dispatches it. Results reach
 * the page through callbackContext, as the username on success or ErrorResult JSON on failure.
 * They also reach LoginActivity as a local broadcast on "web.login.result". login and one-step
 * login also finish the hosting activity. The should-allow overrides decide which pages may call
 * the bridge or be loaded.
 */
package com.ms.sdk.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ms.base.callback.Callback;
import com.ms.base.debug.Logger;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.account.api.AccountApi;
import com.ms.sdk.account.api.LoginProvider;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.account.config.AppConfig;
import com.ms.sdk.account.login.AccountLoginProvider;
import com.ms.sdk.account.login.FacebookLoginProvider;
import com.ms.sdk.account.login.GoogleLoginProvider;
import com.ms.sdk.account.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountPlugin extends CordovaPlugin {

     private final String tag = this.getClass().getSimpleName();

     /**
      * Serves login, register and one-step authenticate. Third-party logins go through their own
      * provider classes instead.
      */
     private AccountApi accountApi = new AccountLoginProvider();

     /**
      * The WebView may only be touched on the UI thread, hence runOnUiThread. If the page has
      * history it steps back; otherwise the hosting activity is closed.
      */
     private void handleBack(){
          cordova.getActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                    if(webView.canGoBack()){
                         webView.backHistory();
                    }else{
                         closeActivity();
                    }
               }
          });
     }

     /**
      * The action matches the filter LoginActivity registers. Code 0 makes that activity finish,
      * and any other code is only recorded there.
      */
     private void sendResult(int code, String desc){
          Intent intent = new Intent();
          intent.setAction("web.login.result");
          intent.putExtra("code", code);
          intent.putExtra("desc", desc);
          LocalBroadcastManager.getInstance(cordova.getContext()).sendBroadcast(intent);
     }

     /**
      * Flattens each top-level key to a string with optString, so a nested object or array is sent
      * as its JSON text. A null object sends nothing.
      */
     private void trackEvent(JSONObject jsonObj){
          if(jsonObj == null){
               return;
          }
          Map<String, String> params = new HashMap<>();
          for (Iterator<String> iter = jsonObj.keys(); iter.hasNext(); ) {
               String key = iter.next();
               params.put(key, jsonObj.optString(key));
          }
          EventTracker.report("web", params);
     }

     @Override
     public String getServiceName(){
          // Must equal the PluginEntry name LoginActivity registers, which is the name the page
          // uses to call this plugin.
          return "account";
     }

     /**
      * All three must match: the https scheme, the host ignoring case, and the port. A URL with no
      * explicit port gives -1, so a page with no port matches a configured login URL with no port.
      * A port written on only one side fails. A null URL is rejected.
      */
     private static boolean isLoginOrigin(String url) {
          if (url == null) {
               return false;
          }
          Uri target = Uri.parse(url);
          Uri login = Uri.parse(AppConfig.getInstance().getString("account.login.url", "https://login.example/login.html"));
          String host = target.getHost();
          return "https".equalsIgnoreCase(target.getScheme())
                  && host != null
                  && host.equalsIgnoreCase(login.getHost())
                  && target.getPort() == login.getPort();
     }

     /**
      * Only the login page's origin gets extra access; every other URL gets Cordova's default
      * answer.
      */
     @Override
     public Boolean shouldAllowBridgeAccess(String url) {
          // 登录页所在的 https 源可以访问插件：
          if(isLoginOrigin(url)) {
               return true;
          }

          return super.shouldAllowBridgeAccess(url);
     }

     /**
      * Any URL whose text begins with "https" is allowed here. All others are left to Cordova's
      * default.
      */
     @Override
     public Boolean shouldAllowNavigation(String url) {
          // https 的都让它通过：
          if(url.startsWith("https")) {
               return true;
          }

          return super.shouldAllowNavigation(url);
     }

     @Override
     public Boolean shouldAllowRequest(String url) {
          // https 的都让它通过：
          if(url.startsWith("https")) {
               return true;
          }

          return super.shouldAllowRequest(url);
     }

     /**
      * Copies every key of the page's object as a string and calls authenticate. Both outcomes
      * reply to the page, broadcast the result and then finish the hosting activity.
      */
     private void oneStepLogin(JSONObject paramJson, final CallbackContext callbackContext){
          final Map<String, String> paramMaps = new HashMap<>();
          for (Iterator<String> iter = paramJson.keys(); iter.hasNext(); ) {
               String key = iter.next();
               paramMaps.put(key, paramJson.optString(key));
          }
          accountApi.authenticate(paramMaps, new Callback<User>() {
               @Override
               public void onFailure(int code, String desc) {
                    callbackContext.error(new ErrorResult(code, desc).toJson());
                    sendResult(code, desc);
                    cordova.getActivity().finish();
               }

               @Override
               public void onSuccess(User result) {
                    callbackContext.success(result.getUsername());
                    sendResult(0, "success");
                    cordova.getActivity().finish();
               }
          });
     }

     /**
      * Unlike login, neither outcome finishes the activity here. A success still closes it
      * indirectly, because LoginActivity finishes on a code-0 broadcast.
      */
     private void register(JSONObject paramsJSON, final CallbackContext callbackContext){
          if (paramsJSON == null) {
               callbackContext.error(new ErrorResult(-1, "empty params").toJson());
               return;
          }

          Map<String, String> paramMaps = new HashMap<>();
          for (Iterator<String> iter = paramsJSON.keys(); iter.hasNext(); ) {
               String key = iter.next();
               paramMaps.put(key, paramsJSON.optString(key));
          }

          accountApi.register(paramMaps, new Callback<User>() {
               @Override
               public void onFailure(int code, String desc) {
                    callbackContext.error(new ErrorResult(code, desc).toJson());
                    sendResult(code, desc);
               }

               @Override
               public void onSuccess(User result) {
                    callbackContext.success(result.getUsername());
                    sendResult(0, "success");
               }
          });
     }

     private void login(JSONObject params, final CallbackContext callbackContext){
          if (params == null) {
               callbackContext.error(new ErrorResult(-1, "empty params").toJson());
               return;
          }

          // optString returns an empty string, not null, for a missing key. Only these two keys
          // are forwarded to login.
          String userName = params.optString("account");
          String password = params.optString("password");
          if(StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)){
               callbackContext.error(new ErrorResult(-1, "empty account or password").toJson());
               return;
          }

          Map<String, String> paramMaps = new HashMap<>();
          paramMaps.put("account", userName);
          paramMaps.put("password", password);

          accountApi.login(paramMaps, new Callback<User>() {
               @Override
               public void onFailure(int code, String desc) {
                    callbackContext.error(new ErrorResult(code, desc).toJson());
                    sendResult(code, desc);
                    cordova.getActivity().finish();
               }

               @Override
               public void onSuccess(User result) {
                    callbackContext.success(result.getUsername());
                    sendResult(0, "success");
                    cordova.getActivity().finish();
               }
          });
     }

     /**
      * Picks a provider by name, "google" or "facebook", and calls its login with null params. Any
      * other name is only logged as a warning.
      */
     private void authProvider(JSONObject params, CallbackContext callbackContext){
          if (params == null) {
               callbackContext.error(new ErrorResult(-1, "empty params").toJson());
               return;
          }

          String provider = params.optString("provider");
          if(StringUtils.isEmpty(provider)){
               callbackContext.error(new ErrorResult(-1, "empty provider").toJson());
               return;
          }

          LoginProvider loginProvider;

          Callback<User> callback =  new Callback<User>() {
               @Override
               public void onFailure(int code, String desc) {
                    callbackContext.error(new ErrorResult(code, desc).toJson());
                    sendResult(code, desc);
               }

               @Override
               public void onSuccess(User user) {
                    // The user may be null on success, in which case the page gets an empty
                    // string.
                    callbackContext.success(user == null ? "" : user.getUsername());
                    sendResult(0, "success");
               }
          };

          switch(provider){
               case "google":{
                    loginProvider = new GoogleLoginProvider();
                    loginProvider.login(null, callback);
                    break;
               }
               case "facebook":{
                    loginProvider = new FacebookLoginProvider();
                    loginProvider.login(null, callback);
                    break;
               }
               default:
                    Logger.warn(tag, "invalidate provider:" + provider);
                    break;
          }

     }

     /**
      * 处理web端发起的账号操作：登录、注册、三方登录、一键登录、登出、统计、返回和关闭。
      *
      * @param action action name
      * @param args args, the first one is a JSON object
      * @param callbackContext callback to the web side
      * @return always true
      * @throws JSONException when the args can't be read
      */
     @Override
     public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
          Log.d(tag, "cordova execute:"+action);

          // Reads the first argument as an object for every action, including back and close. If
          // it is missing or not an object, this throws JSONException before any dispatch.
          JSONObject paramJson = args.getJSONObject(0);
          int code = -1;
          // Unknown names keep code -1 and fall to the default branch of the second switch.
          switch(action){
               case "login":
                    code = 0 ;
                    break;
               case "register":
                    code = 1 ;
                    break;
               case "auth":
                    code = 2 ;
                    break;
               case "logout":
                    code = 3 ;
                    break;
               case "one_step_login":
                    code = 4 ;
                    break;
               case "statistic":
                    code = 5 ;
                    break;
               case "back":
                    code = 6 ;
                    break;
               case "close":
                    code = 7 ;
                    break;
          }
          switch (code){
               case 0:
                    Log.d(tag, "Login");
                    login(paramJson, callbackContext);
                    return true;
               case 1:
                    Log.d(tag, "Register");
                    register(paramJson, callbackContext);
                    return true;
               case 2: {
                    Log.d(tag, "Auth");
                    authProvider(paramJson, callbackContext);
                    return true;
               }
               case 3:{
                    Log.d(tag, "Logout");
                    return true;
               }
               case 4: {
                    Log.d(tag, "OneStep");
                    oneStepLogin(paramJson, callbackContext);
                    return true;
               }
               case 5: {
                    // 简单的用户行为跟踪和上报
                    trackEvent(args.getJSONObject(0));
                    return true;
               }
               case 6: {
                    handleBack();
                    return true;
               }
               case 7: {
                    closeActivity();
                    return true;
               }
               // Returning true keeps Cordova from adding its own invalid-action error. The page
               // receives this plain string instead of ErrorResult JSON.
               default:
                    Log.e(tag, "invalidate action:"+action);
                    callbackContext.error("invalidate action:" + action);
                    break;
          }

          return true;
     }

     /**
      * Finishing the hosting LoginActivity triggers its onDestroy, which broadcasts whatever
      * result it recorded last.
      */
     private void closeActivity(){
          cordova.getActivity().finish();
     }

     /**
      * Failure payload sent to the page. The fields are written under the keys "b", "c" and "d",
      * and extras stays empty. For example, code -1 with "empty params" serializes as
      * {"b":-1,"c":"empty params","d":{}}.
      */
     class ErrorResult{
          // JSON keys as sent to the web side
          @SerializedName("b")
          private final int code;
          @SerializedName("c")
          private final String desc;
          @SerializedName("d")
          private Map<String, String> extras = new HashMap<>();

          ErrorResult(int code, String desc){
               this.code = code;
               this.desc = desc;
          }

          public String toJson(){
               return new Gson().toJson(this);
          }

     }
}
