package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

/**
 * 播放日志。
 */

@Deprecated
public final class VideoPlay extends VideoPlayEvent {

    /**
     * Adds nothing beyond the base body with source and light.
     */
    public VideoPlay(VideoData videoData, Constants.ActionSource actionSource, Constants.CollectState collectState) {
        super(videoData, actionSource, collectState);
    }

    @Override
    public String getEventType() {
        return "video_play";
    }

}
