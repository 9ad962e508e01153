/*
 * Models one entry of the user's discussion list, which Gson maps from JSON keys such as
 * comment_id and view_num. It also holds an isChecked flag that has no SerializedName annotation,
 * so Gson's default naming would use the field name. Every setter returns this so calls can be
 * chained, as in rep.setStatus(1).setChecked(true). toString prints every field, including
 * isChecked.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MyDiscussionRep {
    @SerializedName(value = "status")
    private int status;

    /**
     * updateTime is an int and holds values only up to 2147483647, while addTime is a long.
     */
    @SerializedName(value = "update_time")
    private int updateTime;

    /**
     * The Java name type differs from its JSON key comment_type; the annotation fixes the key, so
     * renaming the field does not change the wire format.
     */
    @SerializedName(value = "comment_type")
    private int type;

    @SerializedName(value = "cid")
    private long cid;

    @SerializedName(value = "comment_id")
    private long commentId;

    @SerializedName(value = "view_num")
    private int viewNum;

    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "reply_to")
    private String replyTo;

    @SerializedName(value = "user_icon")
    private String  userIcon;

    @SerializedName(value = "add_time")
    private long addTime;

    @SerializedName(value = "vid")
    private long vid;

    @SerializedName(value = "cover")
    private String  cover;

    /**
     * Package-private and false by default; it is not a constructor parameter, so only setChecked
     * or direct package access changes it.
     */
    boolean isChecked = false;

    /**
     * Sets all twelve annotated fields from parameters in declaration order and leaves isChecked
     * false. Several neighbouring parameters share a type, such as updateTime and type, so swapped
     * arguments still compile.
     */
    public MyDiscussionRep(int status, int updateTime, int type, long cid, long commentId, int viewNum, String content, String replyTo, String userIcon, long addTime, long vid, String cover) {
        this.status = status;
        this.updateTime = updateTime;
        this.type = type;
        this.cid = cid;
        this.commentId = commentId;
        this.viewNum = viewNum;
        this.content = content;
        this.replyTo = replyTo;
        this.userIcon = userIcon;
        this.addTime = addTime;
        this.vid = vid;
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this so that setters can be chained; every setter below follows the same pattern.
     */
    public MyDiscussionRep setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public MyDiscussionRep setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public int getType() {
        return type;
    }

    public MyDiscussionRep setType(int type) {
        this.type = type;
        return this;
    }

    public long getCid() {
        return cid;
    }

    public MyDiscussionRep setCid(long cid) {
        this.cid = cid;
        return this;
    }

    public long getCommentId() {
        return commentId;
    }

    public MyDiscussionRep setCommentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public int getViewNum() {
        return viewNum;
    }

    public MyDiscussionRep setViewNum(int viewNum) {
        this.viewNum = viewNum;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MyDiscussionRep setContent(String content) {
        this.content = content;
        return this;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public MyDiscussionRep setReplyTo(String replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public MyDiscussionRep setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public long getAddTime() {
        return addTime;
    }

    public MyDiscussionRep setAddTime(long addTime) {
        this.addTime = addTime;
        return this;
    }

    public long getVid() {
        return vid;
    }

    public MyDiscussionRep setVid(long vid) {
        this.vid = vid;
        return this;
    }

    public String getCover() {
        return cover;
    }

    public MyDiscussionRep setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Apart from direct field access inside the package, this is the only way to change isChecked
     * after construction.
     */
    public MyDiscussionRep setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes, so a null content prints as content='null'.
        return "MyDiscussionRep{" +
                "status=" + status +
                ", updateTime=" + updateTime +
                ", type=" + type +
                ", cid=" + cid +
                ", commentId=" + commentId +
                ", viewNum=" + viewNum +
                ", content='" + content + '\'' +
                ", replyTo='" + replyTo + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", addTime=" + addTime +
                ", vid=" + vid +
                ", cover='" + cover + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
