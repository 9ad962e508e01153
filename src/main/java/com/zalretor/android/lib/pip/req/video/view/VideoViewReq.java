/*
 * Holds a video id boxed from a primitive long, so it is never null.
 */
package com.zalretor.android.lib.pip.req.video.view;

public class VideoViewReq {

    private Long vid;

    public VideoViewReq(long vid) {
        this.vid = vid;
    }
}
