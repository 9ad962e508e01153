/*
 * effective_play event whose body is the shared play body from VideoPlayEvent: video fields,
 * action source and light info.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

public class VideoEffectivePlay extends VideoPlayEvent {

    public VideoEffectivePlay(VideoData videoData, Constants.ActionSource source, String lightInfo) {
        super(videoData, source, lightInfo);
    }

    @Override
    public String getEventType() {
        return "effective_play";
    }
}
