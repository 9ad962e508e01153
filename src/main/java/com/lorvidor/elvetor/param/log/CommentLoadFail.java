/*
 * Reports a "comm_load_fail" event whose body holds just the video fields CommentBase copies from
 * VideoData.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class CommentLoadFail extends CommentBase {

    public CommentLoadFail(VideoData data) {
        super(data);
    }

    @Override
    public String getEventType() {
        return "comm_load_fail";
    }
}
