/*
 * Log event of type write_comment carrying only the video fields set up by CommentEvent.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class CommentInput extends CommentEvent {

    public CommentInput(VideoData video) {
        super(video);
    }

    @Override
    public String getEventType() {
        return "write_comment";
    }

}
