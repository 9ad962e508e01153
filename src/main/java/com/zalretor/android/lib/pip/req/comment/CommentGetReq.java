/*
 * Request body for paging through the comments of one "cid", with a page size and an optional
 * "start_id" cursor.
 */
package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.annotations.SerializedName;

public class CommentGetReq {

    @SerializedName("cid")
    private long cid;
    @SerializedName("length")
    private int length;
    @SerializedName("start_id")
    private Long startId;

    /**
     * startId stays null, so under Gson's default settings start_id is left out of the JSON.
     */
    public CommentGetReq(long cid, int length) {
        this.cid = cid;
        this.length = length;
        this.startId = null;
    }

    /**
     * The primitive startId is autoboxed into the Long field, so this request always sends
     * start_id.
     */
    public CommentGetReq(long cid, int length, long startId) {
        this.cid = cid;
        this.length = length;
        this.startId = startId;
    }
}
