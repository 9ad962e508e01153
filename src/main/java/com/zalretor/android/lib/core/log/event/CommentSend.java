/*
 * Log event of type post_comment holding only the video fields from CommentEvent.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class CommentSend extends CommentEvent {

    public CommentSend(VideoData video) {
        super(video);
    }

    @Override
    public String getEventType() {
        return "post_comment";
    }

}
