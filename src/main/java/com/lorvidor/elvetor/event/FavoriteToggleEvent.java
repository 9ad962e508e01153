package com.lorvidor.elvetor.event;

/**
 * A video was collected (true) or uncollected (false).
 */
public class FavoriteToggleEvent {
    public long vid;
    public boolean favorite;

    public FavoriteToggleEvent(long vid, boolean favorite) {
        this.vid = vid;
        this.favorite = favorite;
    }
}
