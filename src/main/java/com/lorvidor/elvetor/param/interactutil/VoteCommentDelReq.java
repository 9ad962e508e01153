/*
 * Request fields naming the interaction, comment, uid and udid for a comment deletion, set only by
 * the constructor.
 */
package com.lorvidor.elvetor.param.interactutil;

public class VoteCommentDelReq {
    long interaction_id;
    long comment_id;
    long uid;
    String udid;

    public VoteCommentDelReq(long interaction_id, long comment_id, long uid, String udid) {
        this.interaction_id = interaction_id;
        this.comment_id = comment_id;
        this.uid = uid;
        this.udid = udid;
    }
}
