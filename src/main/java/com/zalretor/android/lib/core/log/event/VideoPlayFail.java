package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.util.EMConstant;

public final class VideoPlayFail extends VideoPlayEvent {

    /**
     * Same body as VideoPlay; only the event type differs.
     */
    public VideoPlayFail(VideoData videoData, EMConstant.VideoPlaySource source, String lightInfo) {
        super(videoData, source, lightInfo);
    }

    @Override
    public String getEventType() {
        return "play_fail";
    }
}
