package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.util.EMConstant;

public class VideoEffectivePlay extends VideoPlayEvent {

    public VideoEffectivePlay(VideoData videoData, EMConstant.VideoPlaySource source, String lightInfo) {
        // A null source is logged as Default; a null lightInfo leaves out "light".
        super(videoData, source, lightInfo);
    }

    @Override
    public String getEventType() {
        return "effective_play";
    }
}
