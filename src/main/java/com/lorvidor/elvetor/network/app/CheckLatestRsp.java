/*
 * Newest-version response from the server; besides the Gson-filled fields, it derives a readable
 * update time and the apk file name from the download url.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;

@Deprecated
public class CheckLatestRsp {

  private String document;
  @SerializedName("suggest_version")
  private String suggestVersion;
  @SerializedName("update_time")
  private Long updataTime;
  @SerializedName("p_size")
  private Float appSize;
  private String version;
  /**
   * Has no SerializedName, so Gson maps it from the JSON key version_name.
   */
  private String version_name;
  @SerializedName("url")
  private String url;

  private String apkName = "upgrad.apk";
  private String updateTimeStr;

  public String getVerName() {
    return version_name;
  }

  public String getApkName() {
    return apkName;
  }

  public String getVersion() {
    return version;
  }

  public String getDocument() {
    return document;
  }

  public String getSuggestVersion() {
    return suggestVersion;
  }

  public Long getUpdataTime() {
    return updataTime;
  }

  public Float getAppSize() {
    return appSize;
  }

  public String getUpdateTimeStr() {
    // Formats updataTime once and caches the text; a null or non-positive time leaves
    // updateTimeStr as it was.
    if (StringUtil.isEmpty(updateTimeStr) && updataTime != null && updataTime > 0) {
      updateTimeStr = TimeUtils.formatDateTime(updataTime, TimeUtils.SECONDS_UNIT);
    }
    return updateTimeStr;
  }

  public String getUrl() {
    return url;
  }

  public boolean isUrlRight() {
    // Accepts only urls ending in .apk. On success apkName becomes the last slash-separated
    // segment, so a/b/app-2.apk gives app-2.apk; otherwise apkName is unchanged, starting as
    // upgrad.apk.
    if(url == null || !url.endsWith(".apk")) {
      return  false;
    }
    String[] strings = url.split("/");
    apkName = strings[strings.length - 1];
    return true;
  }

}
