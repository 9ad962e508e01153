/*
 * video_play event whose body is the shared play body from VideoPlayEvent: video fields, action
 * source and light info.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

/**
 * 视频开始播放，记录一次
 *
 */
public final class VideoPlay extends VideoPlayEvent {

    public VideoPlay(VideoData videoData, Constants.ActionSource source, String lightInfo) {
        super(videoData, source, lightInfo);
    }

    @Override
    public String getEventType() {
        return "video_play";
    }
}
