/*
 * Names the deprecated click event; its whole body is built by VideoClickEvent from the video data
 * and notify type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

/**
 * 点击日志。
 */
@Deprecated
public final class VideoClick extends VideoClickEvent {

    public VideoClick(VideoData videoData, Constants.NotifyType notifyType) {
        super(videoData, notifyType);
    }

    @Override
    public String getEventType() {
        return "click";
    }
}
