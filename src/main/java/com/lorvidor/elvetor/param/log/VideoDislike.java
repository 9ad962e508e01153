/*
 * Names the deprecated dislike event; passing null source and collect state gives a body with the
 * Default source and no play_list_id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

/**
 * 踩。
 */
@Deprecated
public final class VideoDislike extends VideoPlayEvent {

    public VideoDislike(VideoData videoData) {
        super(videoData, null, null);
    }

    @Override
    public String getEventType() {
        return "dislike";
    }
}
