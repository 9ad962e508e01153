package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

/**
 * 消息页（H5）的一条消息。整条以 JSON 交给页面显示，messageId / comment_id 用作翻页游标。
 */
public class MyMsgH5Data {

    @SerializedName("message_id")
    private long messageId;

    @SerializedName("comment_id")
    private long comment_id;

    @SerializedName("type")
    private int type;

    @SerializedName("message")
    private String message;

    @SerializedName("content")
    private String content;

    @SerializedName("add_time")
    private long addTime;

    @SerializedName("uid")
    private long uid;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("user_icon")
    private String userIcon;

    @SerializedName("vid")
    private long vid;

    @SerializedName("cover")
    private String cover;

    public long getMessageId() {
        return messageId;
    }

    public long getComment_id() {
        return comment_id;
    }
}
