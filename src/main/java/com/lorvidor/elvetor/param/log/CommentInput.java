/*
 * Reports a "write_comment" event that carries only the nine video fields set by CommentEvent,
 * with nothing added.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class CommentInput extends CommentEvent {

    /**
     * 输入评论
     *
     * @param data
     */

    public CommentInput(VideoData data) {
        super(data);
    }

    @Override
    public String getEventType() {
        return "write_comment";
    }
}
