/*
 * Request body for a page of the user's productions, with a "length" page size and a nullable
 * "start_id" cursor.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyProductionReq {

    @SerializedName("length")
    private int length;
    @SerializedName("start_id")
    private Long startId;

    /**
     * startId may be null, and with Gson's default settings the start_id key is then left out of
     * the serialized body.
     */
    public MyProductionReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;
    }
}
