/*
 * Request body for adding a comment: Gson writes the target id under "cid" and the comment text
 * under "content", both set once by the constructor.
 */
package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.annotations.SerializedName;

public class CommentAddReq {

    @SerializedName("cid")
    private long cid;
    @SerializedName("content")
    private String content;

    public CommentAddReq(long cid, String content) {
        this.cid = cid;
        this.content = content;
    }
}
