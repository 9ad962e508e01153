/*
 * Body for a page of replies under root_comment_id on content cid, with a length and a start id.
 * The constructor sets all four values, and each can be changed through its setter.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

/**
 * 查询子评论列表
 */
public class FeedReplyCommentQueryReq {

    @SerializedName("cid")
    private long cid;

    @SerializedName("root_comment_id")
    private long root_comment_id;

    @SerializedName("length")
    private int length;

    /**
     * The field is a primitive long, so start_id is always written and cannot be absent.
     */
    @SerializedName("start_id")
    private long startId;

    /**
     * @param cid content id
     * @param root_comment_id root comment id
     * @param length request length
     * @param startId start id
     */
    public FeedReplyCommentQueryReq(long cid, long root_comment_id,
                                    int length, long startId) {
        this.cid = cid;
        this.root_comment_id = root_comment_id;
        this.length = length;
        this.startId = startId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Boxes the stored long, so it never returns null.
     */
    public Long getStartId() {
        return startId;
    }

    /**
     * Unboxes into the long field, so passing null throws NullPointerException.
     */
    public void setStartId(Long startId) {
        this.startId = startId;
    }
}
