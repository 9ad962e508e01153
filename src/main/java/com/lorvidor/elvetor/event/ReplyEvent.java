/*
 * A deprecated event describing a reply action, LIKE or SUBCOMMENT, on a FeedReplyComment. The
 * first constructor also carries the related CommentData and leaves position at 0. The second
 * carries a list position and leaves commentData null.
 */
package com.lorvidor.elvetor.event;

import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.param.CommentData;

/**
 * 回复操作事件
 */

@Deprecated
public class ReplyEvent {
    public  ReplyAction action;
    public  int position;
    public  FeedReplyComment replyComment;
    public  CommentData commentData;

    public ReplyEvent(ReplyAction action,  FeedReplyComment replyComment,  CommentData commentData) {
        this.action = action;
        this.replyComment = replyComment;
        this.commentData = commentData;
    }

    public ReplyEvent(ReplyAction action,  int position,  FeedReplyComment replyComment) {
        this.action = action;
        this.position = position;
        this.replyComment = replyComment;
    }

    public enum ReplyAction {
        LIKE, SUBCOMMENT
    }

}
