/*
 * Reports a "comm_load_empty" event using only the video fields CommentBase copies from VideoData.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class CommentLoadEmpty extends CommentBase {

    public CommentLoadEmpty(VideoData data) {
        super(data);
    }

    @Override
    public String getEventType() {
        return "comm_load_empty";
    }
}
