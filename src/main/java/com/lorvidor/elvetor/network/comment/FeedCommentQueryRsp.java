/*
 * Serializable result of a comment query. It holds a comment count, a list of FeedSubComment
 * entries and a list of ids named exclude, each reached through a getter and a setter.
 */
package com.lorvidor.elvetor.network.comment;

import java.io.Serializable;
import java.util.List;

/**
 * 获取评论列表返回体
 */
public class FeedCommentQueryRsp implements Serializable {

    private int comment_count;

    private List<FeedSubComment> comments;
    /**
     * Has the same name as the exclude array in FeedCommentQueryReq, but is a List<Long> here.
     */
    private List<Long> exclude;

    public FeedCommentQueryRsp(long cid, String content) {

    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<FeedSubComment> getComments() {
        return comments;
    }

    public void setComments(List<FeedSubComment> comments) {
        this.comments = comments;
    }

    public List<Long> getExclude() {
        return exclude;
    }

    public void setExclude(List<Long> exclude) {
        this.exclude = exclude;
    }
}
