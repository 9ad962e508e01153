/*
 * Reports a "share_click" event; ShareEvent builds the body from the video and the share target.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

public class ShareClick extends ShareEvent {

    public ShareClick(VideoData video, Constants.ShareTarget method) {
        super(video, method);
    }

    @Override
    public String getEventType() {
        return "share_click";
    }

}
