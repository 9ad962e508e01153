/*
 * Request body for a page of the user's comments: a "length" page size and a "start_id" cursor
 * that the caller may pass as null.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyDiscussionReq {

    @SerializedName("length")
    private int length;
    @SerializedName("start_id")
    private Long startId;

    /**
     * A null startId is stored as is, and with Gson's default settings start_id is then left out
     * of the JSON.
     */
    public MyDiscussionReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;
    }
}
