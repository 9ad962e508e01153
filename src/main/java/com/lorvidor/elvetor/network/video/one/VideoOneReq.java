/*
 * Request body holding one video id, set only through the constructor.
 */
package com.lorvidor.elvetor.network.video.one;

@Deprecated
public class VideoOneReq {
    /**
     * 视频vid
     */
    private Long vid;

    public VideoOneReq(Long vid) {
        this.vid = vid;
    }
}
