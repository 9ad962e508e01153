package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.util.EMConstant;

/**
 * 视频被点击 ## click
 *
 */
public final class VideoClick extends VideoClickEvent {
    /**
     * Both arguments must be non-null; the parent reads videoData and calls vcs.toString().
     */
    public VideoClick(VideoData videoData, EMConstant.VideoClickSource vcs) {
        super(videoData, vcs);
    }

    @Override
    public String getEventType() {
        return "click";
    }
}
