/*
 * Wraps a single boxed video id, which the caller may pass as null.
 */
package com.zalretor.android.lib.pip.req.video.one;

public class VideoOneReq {

    private Long vid;

    public VideoOneReq(Long vid) {
        this.vid = vid;
    }
}
