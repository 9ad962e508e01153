/*
 * Response carrying a list of comments under the data key, in addition to whatever RespCommonData
 * supplies.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class CommentDataList extends RespCommonData {

    @SerializedName("data")
    private List<CommentData> data;

    public void setData(List<CommentData> data) {
        this.data = data;
    }

    public List<CommentData> getData() {
        return data;
    }
}
