/*
 * Request fields for adding a comment or a reply to an interaction; the ids are boxed Longs so
 * they can stay null.
 */
package com.lorvidor.elvetor.param.interactutil;

public class VoteCommentAddReq {
    String content;
    Long interaction_id;
    Long reply_to_comment_id;
    Long reply_to_uid;
    String udid;
    //添加评论或者回复的构造方法。
    public VoteCommentAddReq(String content, long interaction_id, long reply_to_comment_id, long reply_to_uid, String udid) {
        this.content = content;
        this.interaction_id = interaction_id;
        this.reply_to_comment_id = reply_to_comment_id;
        this.reply_to_uid = reply_to_uid;
        this.udid = udid;
    }
   //第一次添加
    public VoteCommentAddReq(String content, long interaction_id, String udid) {
        this.content = content;
        this.interaction_id = interaction_id;
        this.udid = udid;
    }
}
