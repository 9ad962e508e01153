/*
 * Share request carrying only the vid copied from a VideoData at construction.
 */
package com.lorvidor.elvetor.network.video.share;

import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class VideoShare {

    private Long vid;

    public VideoShare(VideoData videoData) {
        vid = videoData.getVid();
    }
}
