/*
 * Holds one message: its id, text, type, free-form content, time added, sender nickname and icon,
 * and a related video id and cover image. Gson annotations map the keys add_time, nick_name and
 * user_icon onto camel-case fields, while message_id and message are matched by their own field
 * names. toString builds a single debug line from the fields.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

/**
 * 消息
 */
@Deprecated
public class MyMsgData {

    /**
     * 消息ID
     */
    private long message_id;
    /**
     * 提示信息
     */
    private String message;

    /**
     * 消息类型
     */
    private int type;
    /**
     * Written by setContent and read back through getCotent.
     */
    private String content;

    /**
     * 添加时间
     */
    @SerializedName(value = "add_time")
    private long addTime;

    /**
     * 昵称
     */
    @SerializedName(value = "nick_name")
    private String nickName;

    /**
     * 用户头像
     */
    @SerializedName(value = "user_icon")
    private String userIcon;

    /**
     * 视频ID
     */
    @SerializedName(value = "vid")
    private long vid;

    /**
     * 封面图
     */
    @SerializedName(value = "cover")
    private String cover;



    /**
     * Camel-case accessors over the snake-case field message_id.
     */
    public void setMessageId(long messageId) {
        this.message_id = messageId;
    }

    public long getMessageId() {
        return message_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCotent() {
        return content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public String toString() {
        // Output is labelled MsgData and omits content.
        return "MsgData{" +
                "messageId='" + message_id + '\'' +
                ", message=" + message +
                ", type=" + type +
                ", addTime='" + addTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", vid='" + vid + '\'' +
                ", addTime=" + addTime +
                ", cover=" + cover +
                '}';
    }
}
