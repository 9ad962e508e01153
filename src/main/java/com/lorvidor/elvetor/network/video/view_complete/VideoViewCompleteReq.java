/*
 * Completed-view request pairing a video's vid with how long it was watched.
 */
package com.lorvidor.elvetor.network.video.view_complete;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class VideoViewCompleteReq {

    /**
     * 视频vid
     */
    private Long vid;

    /**
     * 看视频的时长
     */
    @SerializedName("watch_time")
    private Integer watchTime;

    /**
     * videoData must not be null, because its vid is read immediately.
     */
    public VideoViewCompleteReq(VideoData videoData, Integer watchTime) {
        vid = videoData.getVid();
        this.watchTime = watchTime;
    }

}
