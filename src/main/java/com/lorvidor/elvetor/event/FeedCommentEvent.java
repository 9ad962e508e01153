package com.lorvidor.elvetor.event;

/**
 * A floating comment was tapped in the main feed; the feed opens the comments at this id.
 */
public class FeedCommentEvent {
    public long commentId;

    public FeedCommentEvent(long commentId) {
        this.commentId = commentId;
    }
}
