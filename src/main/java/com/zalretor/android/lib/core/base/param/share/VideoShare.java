/*
 * Copies only the video id from the given VideoData; null data throws NullPointerException.
 */
package com.zalretor.android.lib.core.base.param.share;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VideoShare {
    private Long vid;

    public VideoShare(VideoData data){
        vid = data.getVid();
    }
}
