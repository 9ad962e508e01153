/*
 * Request body that uploads the push token and the push platform name under the keys push_token
 * and push_platform.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

/**
 * 上传期 push Token 接口请求体
 */
@Deprecated
public class UpdatePushInfoReq {

  @SerializedName("push_token")
  private String pushToken;
  @SerializedName("push_platform")
  private String pushPlatform;

  public UpdatePushInfoReq(String token, String platform) {
    this.pushToken = token;
    this.pushPlatform = platform;
  }

}
