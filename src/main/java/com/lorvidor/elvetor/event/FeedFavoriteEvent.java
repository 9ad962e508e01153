package com.lorvidor.elvetor.event;

/**
 * A floating comment was liked (true) or unliked (false) in the main feed.
 */
public class FeedFavoriteEvent {
    public boolean favorite;

    public FeedFavoriteEvent(boolean favorite) {
        this.favorite = favorite;
    }
}
