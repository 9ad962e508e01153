/*
 * Log event of type comm_load_empty with just the video fields CommentBase fills in.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class CommentLoadEmpty extends CommentBase {

    public CommentLoadEmpty(VideoData video) {
        super(video);
    }

    @Override
    public String getEventType() {
        return "comm_load_empty";
    }

}
