/*
 * Standalone light_feed_on event that records a category id and the text of a page source. It
 * implements ILogEvent directly rather than extending LightFeedEvent, though its body has the same
 * two keys.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LightFeedOnEvent implements ILogEvent {

    protected JSONObject body = new JSONObject();

    public LightFeedOnEvent(Constants.PageSource source, int category_id) {
        try {
            body.put("category_id", category_id);
            body.put("source", source.toString());
        } catch (JSONException ignored)
        {
        }
    }

	@Override
	public JSONObject getEventBody() {
		return body;
	}

	@Override
	public String getEventType() {
		return "light_feed_on";
	}
}
