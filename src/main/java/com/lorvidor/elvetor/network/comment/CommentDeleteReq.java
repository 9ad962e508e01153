/*
 * Deprecated body naming one comment to delete, sent under the key comment_id.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentDeleteReq {
    @SerializedName("comment_id")
    private long commentId;

    public CommentDeleteReq(long cid) {
        commentId = cid;
    }
}
