/*
 * Runs one Google sign-in and reports the outcome by broadcast. onCreate starts the sign-in
 * intent, asking for an id token for the client id taken from config and for the email.
 * onActivityResult turns the returned intent into a sign-in account. sendResult then broadcasts on
 * "google.login.result.action", with code 0 and the id token on success or -1 and the error
 * message on failure, and finishes the activity.
 */
package com.ms.sdk.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.ms.sdk.account.config.AppConfig;

public class GoogleLoginActivity extends AppCompatActivity {

  private final String tag = getClass().getSimpleName();

  private void startSignIn(){
    String clientId = "YOUR_GOOGLE_CLIENT_ID";
    // The config key "google.login.request_id_token" overrides the local client id value.
    clientId = AppConfig.getInstance().getString("google.login.request_id_token", clientId);
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(clientId)
        .requestEmail()
        .build();

    GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
    Intent signInIntent = signInClient.getSignInIntent();
    // This request code must equal the one onActivityResult checks, or the result is ignored.
    int RC_SIGN_IN = 10010;
    startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

    try {
      // getResult throws ApiException when sign-in failed, which leads to the -1 branch.
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      Log.e(tag, "handleLogInResult:" + account.getEmail());
      sendResult(0, "success", account.getIdToken());

    } catch (ApiException e) {
      Log.e(tag, "signInResult: fail" + e);
      e.printStackTrace();
      sendResult(-1, e.getMessage(), null);
    }
  }

  void sendResult(int code, String desc, String token){
    Intent intent = new Intent();
    intent.setAction("google.login.result.action");
    intent.putExtra("code", code);
    intent.putExtra("desc", desc);
    // The token extra is always put, and it is null on failure. Every outcome ends the activity
    // here.
    intent.putExtra("token.access", token);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    finish();
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    int RC_SIGN_IN = 10010;
    // Results with any other request code are ignored, and the activity stays open.
    if (requestCode == RC_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      handleSignInResult(task);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A recreated activity waits for the sign-in already started.
    if (savedInstanceState == null) {
      startSignIn();
    }
  }
}
