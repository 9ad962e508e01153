package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.a.c_2;

/**
 * Comment on cid. content is stored exactly as given, with no length or empty check here.
 */
public class CommentAddReq {

    @c_2(a = "cid")
    private long cid;
    @c_2(a = "content")
    private String content;

    public CommentAddReq(long cid, String content) {
        this.cid = cid;
        this.content = content;
    }
}
