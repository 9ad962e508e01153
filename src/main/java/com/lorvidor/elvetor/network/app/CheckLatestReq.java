/*
 * Request for the newest app version, sending the channel id under pcid and the version code under
 * vcode.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

/**
 * 检查新版本接口请求
 */
@Deprecated
public class CheckLatestReq {

  @SerializedName("pcid")
  private String pcId; // 渠道 id
  private String vcode; // 版本 code

  public CheckLatestReq(String pcId, String vcode) {
    this.pcId = pcId;
    this.vcode = vcode;
  }
}
