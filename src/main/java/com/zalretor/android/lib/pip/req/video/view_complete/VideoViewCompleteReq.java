/*
 * Reports that a video was watched to the end, with the watch time.
 */
package com.zalretor.android.lib.pip.req.video.view_complete;

import com.google.gson.annotations.SerializedName;

public class VideoViewCompleteReq {

    private Long vid;
    /**
     * 观看时间
     */
    @SerializedName("watch_time")
    private Integer watchTime;

    /**
     * vid comes in as a primitive and is never null, while watchTime may be null.
     */
    public VideoViewCompleteReq(long vid, Integer watchTime) {
        this.vid = vid;
        this.watchTime = watchTime;
    }
}
