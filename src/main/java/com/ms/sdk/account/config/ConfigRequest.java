/*
 * Request body that names the config module; Gson writes it under "module".
 */
package com.ms.sdk.account.config;

import com.google.gson.annotations.SerializedName;

public class ConfigRequest {

  @SerializedName("module")
  private String module;

  public void setModule(String module) {
    this.module = module;
  }

  public ConfigRequest withModule(String module) {
    setModule(module);
    return this;
  }
}
