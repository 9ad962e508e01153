/*
 * Deprecated body that sets the toggle_on state of one comment, where comment_id picks the
 * comment; both values can also be changed through setters.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class FeedFavoriteCommentReq {

    /**
     * The annotation repeats the field name, so renaming the Java field still keeps the comment_id
     * key.
     */
    @SerializedName("comment_id")
    private long comment_id;

    @SerializedName("toggle_on")
    private boolean toggle_on;

    /**
     * @param comment_id commentId
     * @param toggle_on 对comment赞的状态
     */
    public FeedFavoriteCommentReq(long comment_id, boolean toggle_on) {
        this.comment_id = comment_id;
        this.toggle_on = toggle_on;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public boolean isToggle_on() {
        return toggle_on;
    }

    public void setToggle_on(boolean toggle_on) {
        this.toggle_on = toggle_on;
    }
}
