/*
 * Holds a report submission for Gson. Seven annotated fields go under snake_case keys such as
 * report_id and report_reason. The type field has no annotation, so its field name serves as its
 * key. The constructor sets all eight fields, and the class has no getters or setters.
 */
package com.lorvidor.elvetor.network.report;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ReportAddReq {

    @SerializedName(value = "vid")
    private long vid;

    @SerializedName(value = "app_version")
    private String appVersion;

    @SerializedName(value = "report_id")
    private String reportId;

    @SerializedName(value = "pcid")
    private String pcid;

    @SerializedName(value = "model")
    private String model;

    @SerializedName(value = "network")
    private String network;

    @SerializedName(value = "report_reason")
    private String reportReason;

    private int type;

    /**
     * 构造函数
     */
    public ReportAddReq(long vid, String appVersion, String reportId, String pcid, String model, String network, String reportReason, int type) {
        this.vid = vid;
        this.appVersion = appVersion;
        this.reportId = reportId;
        this.pcid = pcid;
        this.model = model;
        this.network = network;
        this.reportReason = reportReason;
        this.type = type;
    }
}
