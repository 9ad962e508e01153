/*
 * Feedback event whose body holds one key, source, set to the text of the given send status.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈事件
 */

@Deprecated
public class FeedBackEvent implements ILogEvent {

	private JSONObject body = new JSONObject();

	public FeedBackEvent(Constants.SendStatus sendStatus) {
		// A swallowed put failure leaves the body empty.
		try {
			body.put("source", sendStatus.toString());
		} catch (JSONException ignored) {
		}
	}

	@Override
	public String getEventType() {
		return "feedback";
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}
}
