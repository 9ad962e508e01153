/*
 * Log event of type comm_load_succ. It adds comm_cnts, the count passed in, to CommentBase's video
 * fields in the protected inherited body.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

public class CommentLoadSucc extends CommentBase {

    public CommentLoadSucc(VideoData video, int count) {
        super(video);
        try {
            body.put("comm_cnts", count);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "comm_load_succ";
    }

}
