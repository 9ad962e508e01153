/*
 * Request body naming one comment to delete, written by Gson under the "comment_id" key.
 */
package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.annotations.SerializedName;

public class CommentDeleteReq {

    @SerializedName("comment_id")
    private long commentId;

    public CommentDeleteReq(long commentId) {
        this.commentId = commentId;
    }
}
