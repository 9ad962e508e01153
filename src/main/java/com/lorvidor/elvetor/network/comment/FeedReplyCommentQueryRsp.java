/*
 * Serializable reply record with the same author, content, add_time, counter and is_favorite
 * fields as FeedReplyComment, plus reply_to_nick_name and reply_to_user_icon. It lacks
 * reply_count, reply_to, reply_to_uid and isMain. Its only constructor takes uid and nick_name;
 * everything else comes through setters or deserialization.
 */
package com.lorvidor.elvetor.network.comment;

import java.io.Serializable;

/**
 * 评论下的回复
 */
public class FeedReplyCommentQueryRsp implements Serializable {

    private int comment_type;
    private long comment_id;
    private long uid;
    private String udid;
    private String content;
    private long add_time;
    private String nick_name;
    private String user_icon;
    private int view_num;
    private int digg_num;
    /**
     * Set to false explicitly, which is also the value a field has when an instance is made
     * without running a constructor, so the flag starts false either way.
     */
    private boolean is_favorite = false;

    //reply comment
    private String reply_to_nick_name;
    /**
     * Only the reply target's nick name and icon are kept here, not its ids.
     */
    private String reply_to_user_icon;

    /**
     * There is no no-argument constructor, so Gson must create instances without calling one, and
     * field initializers do not run on that path.
     */
    public FeedReplyCommentQueryRsp(long uid, String nick_name) {
        this.uid = uid;
        this.nick_name = nick_name;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    /**
     * Named from the field is_favorite, hence the doubled is.
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getReply_to_user_icon() {
        return reply_to_user_icon;
    }

    public void setReply_to_user_icon(String reply_to_user_icon) {
        this.reply_to_user_icon = reply_to_user_icon;
    }

    public String getReply_to_nick_name() {
        return reply_to_nick_name;
    }

    public void setReply_to_nick_name(String reply_to_nick_name) {
        this.reply_to_nick_name = reply_to_nick_name;
    }
}
