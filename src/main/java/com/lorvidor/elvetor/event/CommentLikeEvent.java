package com.lorvidor.elvetor.event;

/**
 * A floating comment was liked (true) or unliked (false) in the swipe player.
 */
public class CommentLikeEvent {
    public boolean favorite;

    public CommentLikeEvent(boolean favorite) {
        this.favorite = favorite;
    }
}
