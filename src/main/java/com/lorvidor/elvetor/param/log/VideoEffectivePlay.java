/*
 * Names the deprecated effective_play event; VideoPlayEvent builds its body unchanged, including
 * the source fallback and light flag.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

/**
 * 有效播放日志。
 */
@Deprecated
public class VideoEffectivePlay extends VideoPlayEvent {

    public VideoEffectivePlay(VideoData videoData, Constants.ActionSource actionSource, Constants.CollectState collectState) {
        super(videoData, actionSource, collectState);
    }

    @Override
    public String getEventType() {
        return "effective_play";
    }
}
