/*
 * Log event of type show_comment that adds the interaction source as a string to CommentEvent's
 * video fields. It writes through getEventBody because CommentEvent keeps its body private.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class CommentDisplay extends CommentEvent {

    public CommentDisplay(VideoData video, Constants.InteractionType from) {
        super(video);

        try {
            getEventBody().put("source", from.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "show_comment";
    }

}
