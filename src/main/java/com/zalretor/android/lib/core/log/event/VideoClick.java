/*
 * Concrete click event. VideoClickEvent builds the full video body, including the notify type as
 * source, and this class only supplies the type name.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

/**
 * 视频被点击 ## click
 *
 */
public final class VideoClick extends VideoClickEvent {
    public VideoClick(VideoData videoData, Constants.NotifyType vcs) {
        super(videoData, vcs);
    }

    @Override
    public String getEventType() {
        return "click";
    }
}
