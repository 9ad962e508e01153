/*
 * Request fields for listing an interaction's comments: a last comment add time, a length, the
 * udid and the uid.
 */
package com.lorvidor.elvetor.param.interactutil;

public class VoteCommentListReq {
    long interaction_id;
    String last_comment_add_time;
    int length;
    String udid;
    long uid;

    public VoteCommentListReq(long interaction_id, String last_comment_add_time, int length, String udid, long uid) {
        this.interaction_id = interaction_id;
        this.last_comment_add_time = last_comment_add_time;
        this.length = length;
        this.udid = udid;
        this.uid = uid;
    }
}
