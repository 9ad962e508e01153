/*
 * Reports a "comm_load_succ" event: the base video fields plus the number of comments loaded.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class CommentLoadSucc extends CommentBase {

    public CommentLoadSucc(VideoData data, int commentCount) {
        super(data);
        try {
            // Written into the protected body that super has already filled.
            body.put("comm_cnts", commentCount);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "comm_load_succ";
    }
}
