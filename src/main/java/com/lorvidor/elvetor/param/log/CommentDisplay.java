/*
 * Adds the interaction type as source to the shared comment fields for a "show_comment" event.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class CommentDisplay extends CommentEvent {

    /**
     * @param data
     * @param type
     */

    public CommentDisplay(VideoData data, Constants.InteractionType type) {
        super(data);
        try {
            // The body in CommentEvent is private, so the key goes in through getEventBody, which
            // returns that same object.
            getEventBody().put("source", type.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "show_comment";
    }
}
