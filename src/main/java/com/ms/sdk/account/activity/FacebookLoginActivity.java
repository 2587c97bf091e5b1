/*
 * Runs one Facebook login and reports the outcome by broadcast. onCreate sets the Facebook app id
 * from config, initializes the SDK and starts a read-permission login. The SDK returns through
 * onActivityResult, which hands the data to callbackManager. That fires the registered callback,
 * which broadcasts on "facebook.login.result.action": code 0 with the access token on success, 1
 * on cancel, and -1 with the exception message on error. The activity then finishes.
 */
package com.ms.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.LoginAuthorizationType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ms.sdk.account.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 流程：<br/>
 * 1. Activity创建 <br/>
 * 2. 拉起登录界面  <br/>
 * 3. 回调 Callback <br/>
 * 4. 广播结果 <br/>
 * 5. Activity关闭 <br/>
 * </p>
 */
public class FacebookLoginActivity extends Activity {

  /**
   * Belongs to this activity. It only produces a result if onActivityResult hands it the returned
   * data.
   */
  CallbackManager callbackManager = CallbackManager.Factory.create();

  /**
   * The token extra is added only when a token is given, which happens only on success.
   */
  void sendResult(int code, String desc, AccessToken token){
    Intent intent = new Intent();
    intent.setAction("facebook.login.result.action");
    intent.putExtra("code", code);
    intent.putExtra("desc", desc);
    if(token != null){
      intent.putExtra("token.access", token.getToken());
    }
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * The callback is registered before login starts so the result has a receiver. PUBLISH requests
   * publish permissions, and any other type requests read permissions.
   */
  protected void login(LoginAuthorizationType type, List<String> permissions) {
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        Log.e("FBLogin", "onSuccess");
        AccessToken accessToken = loginResult.getAccessToken();
        sendResult(0, "success", accessToken);
      }

      @Override
      public void onCancel() {
        Log.e("FBLogin", "onCancel");
        sendResult(1, "cancel", null);
      }

      @Override
      public void onError(FacebookException exception) {
        Log.e("FBLogin", "onError : " + exception.getMessage());
        sendResult(-1, exception.getMessage(), null);
      }
    });

    LoginManager loginManager = LoginManager.getInstance();
    if (type.equals(LoginAuthorizationType.PUBLISH)) {
        loginManager.logInWithPublishPermissions(this, permissions);
    } else {
        loginManager.logInWithReadPermissions(this, permissions);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The callback runs inside this call, so the result is broadcast before finish closes the
    // activity.
    callbackManager.onActivityResult(requestCode, resultCode, data);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The application id must be set before sdkInitialize, which reads it.
    FacebookSdk.setApplicationId(AppConfig.getInstance().getString("facebook.app_id", "YOUR_FACEBOOK_APP_ID"));
    FacebookSdk.sdkInitialize(this);
    // 定制Activity：仅仅是登录而已
    ArrayList<String> permission = new ArrayList<>(
        Arrays.asList("email", "user_friends", "public_profile"));

    login(LoginAuthorizationType.READ, permission);
  }
}
