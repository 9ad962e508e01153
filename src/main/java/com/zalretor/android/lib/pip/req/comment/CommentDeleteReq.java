package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.a.c_2;

/**
 * Identifies a single comment by its own id, not by cid.
 */
public class CommentDeleteReq {

    @c_2(a = "comment_id")
    private long commentId;

    public CommentDeleteReq(long commentId) {
        this.commentId = commentId;
    }
}
