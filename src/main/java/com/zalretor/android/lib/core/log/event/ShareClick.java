package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.util.EMConstant;

/**
 * body is built by ShareEvent from video and method; only the type share_click differs
 */
public class ShareClick extends ShareEvent {

    public ShareClick(VideoData video, EMConstant.ShareMethod method) {
        super(video, method);
    }

    @Override
    public String getEventType() {
        return "share_click";
    }

}
