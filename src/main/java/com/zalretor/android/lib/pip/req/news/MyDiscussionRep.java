/*
 * One entry in the user's list of their own comments and replies: the comment's id, text, status
 * and times, plus the video it belongs to with its id, cover and play count. The JSON keys come
 * from the @SerializedName annotations. isChecked is the only field outside the constructor. Every
 * setter returns this, so changes can be chained, for example rep.setChecked(true).setStatus(1).
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyDiscussionRep {

    @SerializedName("status")
    private int status;
    @SerializedName("update_time")
    private int updateTime;         //修改时间
    @SerializedName("comment_type")
    private int type;               //评论或回复
    @SerializedName("cid")
    private long cid;
    @SerializedName("comment_id")
    private long commentId;         //评论ID
    @SerializedName("view_num")
    private int viewNum;            //播放量
    @SerializedName("content")
    private String content;         //评论内容
    @SerializedName("reply_to")
    private String replyTo;         //回复某人
    @SerializedName("user_icon")
    private String userIcon;        //用户icon
    @SerializedName("add_time")
    private long addTime;           //添加时间
    @SerializedName("vid")
    private long vid;               //视频id
    @SerializedName("cover")
    private String cover;           //视频cover

    boolean isChecked = false;

    /**
     * The twelve parameters follow the field order; several neighbouring int and long parameters
     * mean a swapped argument compiles without error.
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
     * Returns this so the call can be chained with the other setters.
     */
    public MyDiscussionRep setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null content prints as content='null';
        // isChecked is included even though it has no JSON key.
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
