package com.lorvidor.elvetor.host;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The phone's media retriever (robolectric.properties): like a device it reads any video file it
 * is pointed at, by ffprobe, where Robolectric's own reads only what a test registered.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        Album.readable(path);
        super.setDataSource(path);
    }

    @Resetter
    public static void reset() {
        Album.forget();
        ShadowMediaMetadataRetriever.reset();
    }
}
