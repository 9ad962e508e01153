package com.lorvidor.elvetor.network.report;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the report reasons of one kind: 0 for a video, 1 for a comment.
 */
public class ReportCateGoryReq {

    @SerializedName("type")
    private int type;

    public ReportCateGoryReq(int type) {
        this.type = type;
    }
}
