/*
 * Body for posting a comment on content cid. The two-argument constructor leaves reply_to,
 * reply_to_uid and root_comment_id at 0 and comment_type at 1. The six-argument constructor sets
 * every field. All six fields carry explicit JSON keys and have plain getters and setters.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class FeedCommentAddReq {

    @SerializedName("cid")
    private long cid;

    @SerializedName("content")
    private String content;

    @SerializedName("reply_to")
    private long reply_to;

    @SerializedName("reply_to_uid")
    private long reply_to_uid;

    @SerializedName("root_comment_id")
    private long root_comment_id;

    /**
     * The default of 1 survives the short constructor; only the long constructor or
     * setComment_type changes it.
     */
    @SerializedName("comment_type")
    private int comment_type = 1;

    /**
     * @param cid content id
     * @param content content of comment
     */
    public FeedCommentAddReq(long cid, String content) {
        // After this constructor the three reply fields are 0, so a caller that needs them must
        // set them through the setters.
        this.cid = cid;
        this.content = content;
    }

    /**
     * @param cid content id
     * @param content content of comment
     * @param reply_to commentId reply to
     * @param reply_to_uid userId reply to
     * @param root_comment_id root comment Id
     * @param comment_type comment type
     */
    public FeedCommentAddReq(long cid, String content, long reply_to,
                             long reply_to_uid, long root_comment_id,
                             int comment_type) {
        // comment_type here replaces the default 1 with whatever the caller passes, with no range
        // check.
        this.cid = cid;
        this.content = content;
        this.reply_to = reply_to;
        this.reply_to_uid = reply_to_uid;
        this.root_comment_id = root_comment_id;
        this.comment_type = comment_type;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(long reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }

    public long getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }
}
