/*
 * play_fail event whose body is the shared play body from VideoPlayEvent, with the action source
 * and light info.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

public final class VideoPlayFail extends VideoPlayEvent {

    public VideoPlayFail(VideoData videoData, Constants.ActionSource source, String lightInfo) {
        super(videoData, source, lightInfo);
    }

    @Override
    public String getEventType() {
        return "play_fail";
    }
}
