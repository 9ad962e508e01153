package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * 点击不喜欢
 *
 */
public final class VideoDislike extends VideoPlayEvent {

    public VideoDislike(VideoData videoData, String light) {
        // Passes a null source, which the parent logs as VideoPlaySource.Default.
        super(videoData, null, light);
    }

    @Override
    public String getEventType() {
        return "dislike";
    }
}
