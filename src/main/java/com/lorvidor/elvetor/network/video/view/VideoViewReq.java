/*
 * View request carrying the vid copied from a VideoData when constructed; no getter exposes it.
 */
package com.lorvidor.elvetor.network.video.view;

import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class VideoViewReq {

    /**
     * 视频vid
     */
    private Long vid;

    public VideoViewReq(VideoData videoData) {
        vid = videoData.getVid();
    }

}
