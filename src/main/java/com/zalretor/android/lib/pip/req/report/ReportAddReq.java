/*
 * Builds the body of a report on a video: the reported video id, a reason id and free-text reason,
 * plus the app version, pcid, device model and network captured when the report is made.
 */
package com.zalretor.android.lib.pip.req.report;

import com.google.gson.annotations.SerializedName;

public class ReportAddReq {

    /**
     * 举报视频的ID
     */
    @SerializedName("vid")
    private long vid;

    /**
     * 当前app 版本
     */
    @SerializedName("app_version")
    private String appVersion;

    /**
     * 举报原因ID
     */
    @SerializedName("report_id")
    private String reportId;

    @SerializedName("pcid")
    private String pcid;

    @SerializedName("model")
    private String model;

    @SerializedName("network")
    private String network;

    @SerializedName("report_reason")
    private String reportReason;

    /**
     * Arguments are stored as given, with no checks, so null strings are kept; Gson leaves null
     * fields out of its output by default.
     */
    public ReportAddReq(long vid, String appVersion, String reportId, String pcid, String model, String network, String reportReason) {
        this.vid = vid;
        this.appVersion = appVersion;
        this.reportId = reportId;
        this.pcid = pcid;
        this.model = model;
        this.network = network;
        this.reportReason = reportReason;
    }
}
