/*
 * Log event of type comment_click. Its body holds the video fields from CommentBase plus a
 * toggle_on boolean written straight into the inherited body.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

public class CommentClick extends CommentBase {

    public CommentClick(VideoData video, boolean toggleOn) {
        super(video);

        try {
            body.put("toggle_on", toggleOn);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "comment_click";
    }

}
