/*
 * Request body for fetching collected videos, with a page size under "length" and an optional
 * "start_time" cursor.
 */
package com.zalretor.android.lib.pip.req.collect;

import com.google.gson.annotations.SerializedName;

public class CollectedVideoGetReq {

    @SerializedName("length")
    private long length;
    @SerializedName("start_time")
    private Long startTime;

    /**
     * startTime is a boxed Long left null here, so with Gson's default settings the start_time key
     * is left out of the JSON.
     */
    public CollectedVideoGetReq(long length) {
        this.length = length;
        this.startTime = null;
    }

    public CollectedVideoGetReq(long length, long startTime) {
        this.length = length;
        this.startTime = startTime;
    }
}
