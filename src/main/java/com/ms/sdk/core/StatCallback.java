package com.ms.sdk.core;

import com.ms.base.ResultListener;
import com.ms.base.net.Response;
import com.ms.base.net.data.ApiResult;
import com.ms.base.net.data.JsonUtil;

/**
 * Forwards the code, message and data of the parsed body to callback. When no callback is set, the
 * response is dropped; a failed upload, with no body to parse, reaches it as -1 "internal error".
 */
class StatCallback implements Response.Listener {

  ResultListener callback;

  @Override
  public void onResponse(Response response) {

    if(callback == null){
      return;
    }

    ApiResult apiResult = null;
    if(response.isSuccessful()){
      apiResult = JsonUtil.fromJson(response.getBody(), ApiResult.class);
    }
    if(apiResult == null){
      callback.onResult(-1, "internal error", null);
      return;
    }

    callback.onResult(apiResult.getCode(), apiResult.getMessage(), apiResult.getData());
  }
}
