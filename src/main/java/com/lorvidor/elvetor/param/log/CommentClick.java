/*
 * Adds a toggle_on flag to the shared comment fields for a "comment_click" event.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class CommentClick extends CommentBase {

    /**
     * 评论开关成分
     *
     * @param data
     * @param toggleOn
     */
    public CommentClick(VideoData data, boolean toggleOn) {
        super(data);
        try {
            // Runs after super, which has already created body and filled the video fields.
            body.put("toggle_on", toggleOn);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "comment_click";
    }
}
