package com.lorvidor.elvetor.network.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级评论，带着它下面的几条回复（reply_comments）
 */
public class FeedSubComment implements Serializable {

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
    private int reply_count;
    private boolean is_favorite;
    private long reply_to;
    private List<SubComment> reply_comments = new ArrayList<>();

    /**
     * 一级评论下的回复
     */
    public static class SubComment implements Serializable {

        private long comment_id;
        private long uid;
        private String udid;
        private String content;
        private long add_time;
        private String nick_name;
        private String user_icon;
        private int digg_num;
        private boolean is_favorite;
        private long reply_to;
        private String reply_to_nick_name;
        private String reply_to_user_icon;
        private long reply_to_uid;

        public long getComment_id() {
            return comment_id;
        }

        public void setComment_id(long comment_id) {
            this.comment_id = comment_id;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setDigg_num(int digg_num) {
            this.digg_num = digg_num;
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

        public void setReply_to_user_icon(String reply_to_user_icon) {
            this.reply_to_user_icon = reply_to_user_icon;
        }

        public long getReply_to_uid() {
            return reply_to_uid;
        }

        public void setReply_to_uid(long reply_to_uid) {
            this.reply_to_uid = reply_to_uid;
        }
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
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

    public List<SubComment> getReply_comments() {
        return reply_comments;
    }

    public void setReply_comments(List<SubComment> reply_comments) {
        this.reply_comments = reply_comments;
    }
}
