/*
 * Deprecated page request for collected videos, where length is the count and startTime is the
 * paging point.
 */
package com.lorvidor.elvetor.network.collect;

import com.google.gson.annotations.SerializedName;

/**
 * 根据收藏时间获取数据
 */
@Deprecated
public class CollectedVideoGetReq {
    @SerializedName("length")
    private long length;

    @SerializedName("start_time")
    private Long startTime;

    public CollectedVideoGetReq(long length) {
        this.length = length;
        // Null on the first page, so with Gson's default settings start_time is left out.
        startTime = null;
    }

    public CollectedVideoGetReq(long length, long startTime) {
        this.length = length;
        this.startTime = startTime;
    }
}
