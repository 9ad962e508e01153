/*
 * Reports a "share_succ" event; ShareEvent fills the body from the video and the share target.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

public class ShareSuccess extends ShareEvent {

    public ShareSuccess(VideoData video, Constants.ShareTarget method) {
        super(video, method);
    }

    @Override
    public String getEventType() {
        return "share_succ";
    }

}
