/*
 * Wraps the list of report reasons found under the JSON key data; each entry is a ReportItemData.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 举报原因列表
 */
@Deprecated
public class ReportItemDataList {
    @SerializedName(value = "data")
    private List<ReportItemData> data;

    public List<ReportItemData> getData() {
        return data;
    }

    public void setData(List<ReportItemData> data) {
        this.data = data;
    }
}
