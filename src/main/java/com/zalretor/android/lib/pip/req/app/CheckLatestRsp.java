/*
 * Update-check result with version data, size, a release time in seconds and a download URL. Two
 * getters depend on earlier calls: getUpdateTimeStr formats the time and caches the text, and
 * getApkName changes only after isUrlRight has matched the URL.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;

/**
 * 检查更新rsp
 */
public class CheckLatestRsp {

    private String version;

    private String version_name;

    private String document;

    @SerializedName("suggest_version")
    private String suggestVersion;

    /**
     * Holds seconds, matching the SECONDS_UNIT passed when formatting.
     */
    @SerializedName("update_time")
    private Long updataTime;

    @SerializedName("p_size")
    private Float appSize;

    private String updateTimeStr;

    @SerializedName("url")
    private String url;



    public String getVerName() {
        return version_name;
    }

    /**
     * Returns upgrad.apk until a successful isUrlRight call replaces it, so call isUrlRight first.
     */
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

    /**
     * The text is built only while the cache is empty and the time is set and above zero. After
     * that the cached string is returned, even if updataTime changes later.
     */
    public String getUpdateTimeStr() {

        if (StringUtil.isEmpty(updateTimeStr) && updataTime != null && updataTime > 0) {
            updateTimeStr = TimeUtils.formatDateTime(updataTime, TimeUtils.SECONDS_UNIT);
        }
        return updateTimeStr;
    }


    private String apkName = "upgrad.apk";
    public String getUrl() {
        return url;
    }
    /**
     * Matching is case-sensitive on a non-null URL. For example, a/files/app-2.apk splits on
     * slashes into a, files and app-2.apk, and the last piece becomes apkName.
     */
    public boolean isUrlRight() {

        if(url != null  && url.endsWith(".apk")) {
            String[] apkStr = url.split("/");
            apkName = apkStr[apkStr.length - 1];
            return true;
        }
        return false;
    }
}
