package com.lorvidor.elvetor.event;

/**
 * Keeps other screens' copy of a video's collected state in step.
 */
public class FavoriteSyncEvent {
    public long vid;
    public boolean favorite;

    public FavoriteSyncEvent(long vid, boolean favorite) {
        this.vid = vid;
        this.favorite = favorite;
    }
}
