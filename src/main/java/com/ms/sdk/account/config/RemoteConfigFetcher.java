/*
 * Posts a ConfigRequest, together with client info, to a fixed config endpoint and reports the
 * result through a ConfigCallback. A transport failure or an unparseable body gives onFailure(-1,
 * "internal error", null) on the thread that runs the listener. A parsed result is handed to the
 * main thread: code 0 becomes onSuccess with its data, and any other code becomes onFailure with
 * the server's code and message.
 */
package com.ms.sdk.account.config;

import com.google.gson.JsonObject;
import com.ms.base.net.HttpRequest;
import com.ms.base.net.NetClient;
import com.ms.base.net.data.ApiResult;
import com.ms.sdk.account.util.ClientInfo;
import com.ms.sdk.account.util.TaskRunner;

/**
 * 远程配置下载器
 */
public class RemoteConfigFetcher {

  private static final String BASE_URL = String.format("%s/%s/config/%s",
      "https://api.config.example",
      "dev",
      "v1");

  /**
   * Instances come from ServiceFactory.create, as RemoteConfig does.
   */
  private RemoteConfigFetcher() {

  }

  public void fetch(ConfigRequest req, final ConfigCallback<JsonObject> callback) {
    HttpRequest task = HttpRequest.create(NetClient.getDefault(), new HttpRequest.Listener() {
      @Override
      public void onComplete(HttpRequest task) {
        if (!task.isSuccessful()) {
          callback.onFailure(-1, "internal error", null);
          return;
        }
        final ApiResult<JsonObject> result = task.parseResult(JsonObject.class);
        if (result == null) {
          callback.onFailure(-1, "internal error", null);
          return;
        }
        TaskRunner.runOnMain(new Runnable() {
          @Override
          public void run() {
            // Code 0 is the only success code; its data may still be null and is passed on as is.
            if (result.getCode() == 0) {
              callback.onSuccess(result.getData());
            } else {
              callback.onFailure(result.getCode(), result.getMessage(), null);
            }
          }
        });
      }
    });
    task.url(BASE_URL)
        .payload(ClientInfo.buildClientInfo(), null, req);
    task.execute();
  }
}
