package com.lorvidor.elvetor.param.interactutil;

/**
 * 投票/帖子下的一条评论。is_favor 为 1 表示本人已点赞。
 */
public class VoteCommentData {

    private long comment_id;
    private long uid;
    private String uid_name;
    private String user_icon;
    private String content;
    private String add_time;
    private int digg_num;
    private int is_favor;
    private String reply_to_name;

    public long getComment_id() {
        return comment_id;
    }

    public long getUid() {
        return uid;
    }

    public String getUid_name() {
        return uid_name;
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

    public String getAdd_time() {
        return add_time;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }

    public boolean getIs_favor() {
        return is_favor == 1;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public String getReply_to_name() {
        return reply_to_name;
    }
}
