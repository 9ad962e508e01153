/*
 * Abstract base for light-feed events. It builds the shared body, and subclasses supply only the
 * event type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class LightFeedEvent implements ILogEvent {

	/**
	 * Protected so subclasses can add keys after this constructor runs.
	 */
	protected JSONObject body = new JSONObject();

	public LightFeedEvent(Constants.SwitchState switchState, int categoryId) {
		try {
			body.put("category_id", categoryId);
			body.put("source", switchState.toString());
		} catch (JSONException ignored) {
		}
	}

	/**
	 * Used when no switch state applies; the body then has no source key.
	 */
	public LightFeedEvent(int categoryId) {
		try {
			body.put("category_id", categoryId);
		} catch (JSONException ignored) {

		}
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}
}
