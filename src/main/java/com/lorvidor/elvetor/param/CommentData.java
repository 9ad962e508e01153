/*
 * Holds one comment as bound from JSON (ids, author name and icon, text, timestamp, like count,
 * floor, type, favorite state and reply target) plus flags for this device, double-line, empty and
 * tail. Fields with @SerializedName use the given keys; the reply_to fields and the flags have
 * none, so Gson's default binds them by their own field names. All members are plain getters and
 * setters with no validation, and toString prints most of the fields.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentData {

    @SerializedName("impression_id")
    private String impressionId;

    /**
     * An int count bound to digg_num; setDiggNum replaces it with no range check.
     */
    @SerializedName("digg_num")
    private int diggNum;


    /**
     * Numeric id from uid, as opposed to the string udid below.
     */
    @SerializedName("uid")
    private long uid;

    /**
     * String id from udid, kept beside the numeric uid.
     */
    @SerializedName("udid")
    private String udid;

    @SerializedName("nick_name")
    private String nickName;


    /**
     * A long id from comment_id; cid further down is a separate long bound to cid.
     */
    @SerializedName("comment_id")
    private long commentId;

    @SerializedName("user_icon")
    private String userIcon;

    /**
     * Comment text from content; it stays null when the key is missing, because nothing sets a
     * default.
     */
    @SerializedName("content")
    private String content;

    /**
     * Raw long from add_time; no unit conversion is applied here.
     */
    @SerializedName("add_time")
    private long addTime;

    @SerializedName("floor")
    private int floor;
    @SerializedName("comment_type")
    private int commentType;

    /**
     * The underscore in the name carries into the accessors isIs_favorite and setIs_favorite.
     */
    @SerializedName("is_favorite")
    private boolean is_favorite;

    private long reply_to;
    private String reply_to_nick_name;
    private String reply_to_user_icon;
    private long reply_to_uid;

    /**
     * Defaults to false; like the three flags below it, it has no annotation.
     */
    private boolean isThisDevice;
    @SerializedName("cid")
    private long cid;

    /**
     * doubleLine, isEmpty and tail all start false and change only through their setters or
     * through JSON keys with the same names.
     */
    private boolean doubleLine = false;
    private boolean isEmpty = false;
    private boolean tail = false;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public boolean isDoubleLine() {
        return doubleLine;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Returns the isEmpty flag, not whether content is empty; content is never inspected here.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isThisDevice() {
        return isThisDevice;
    }

    public boolean isTail() {
        return tail;
    }

    public void setTail(boolean tail) {
        this.tail = tail;
    }

    public void setThisDevice(boolean thisDevice) {
        isThisDevice = thisDevice;
    }

    public int getDiggNum() {
        return diggNum;
    }

    public void setDiggNum(int diggNum) {
        this.diggNum = diggNum;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }

    public String getReply_to_nick_name() {
        return reply_to_nick_name;
    }

    public void setReply_to_nick_name(String reply_to_nick_name) {
        this.reply_to_nick_name = reply_to_nick_name;
    }

    public String getReply_to_user_icon() {
        return reply_to_user_icon;
    }

    public void setReply_to_user_icon(String reply_to_user_icon) {
        this.reply_to_user_icon = reply_to_user_icon;
    }

    public long getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(long reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }

    /**
     * Omits is_favorite and all four reply_to fields; strings are quoted, while numbers and flags
     * are printed bare.
     */
    @Override
    public String toString() {
        return "CommentData{" +
                "impressionId='" + impressionId + '\'' +
                ", diggNum=" + diggNum +
                ", uid=" + uid +
                ", udid='" + udid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", commentId=" + commentId +
                ", userIcon='" + userIcon + '\'' +
                ", content='" + content + '\'' +
                ", addTime=" + addTime +
                ", floor=" + floor +
                ", commentType=" + commentType +
                ", isThisDevice=" + isThisDevice +
                ", cid=" + cid +
                ", doubleLine=" + doubleLine +
                ", isEmpty=" + isEmpty +
                ", tail=" + tail +
                '}';
    }
}
