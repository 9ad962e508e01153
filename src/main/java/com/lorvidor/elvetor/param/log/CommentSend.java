/*
 * Reports a "post_comment" event carrying only the nine video fields CommentEvent fills.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

@Deprecated
public class CommentSend extends CommentEvent {

    /**
     * 评论发送
     *
     * @param data
     */
    public CommentSend(VideoData data) {
        super(data);
    }

    @Override
    public String getEventType() {
        return "post_comment";
    }
}
