/*
 * Log event of type comm_load_fail whose body holds only CommentBase's video fields.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class CommentLoadFail extends CommentBase {

    public CommentLoadFail(VideoData video) {
        super(video);
    }

    @Override
    public String getEventType() {
        return "comm_load_fail";
    }

}
