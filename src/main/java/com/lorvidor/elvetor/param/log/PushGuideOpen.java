/*
 * Counts push-guide opens under their own encrypted preference key. It logs the new count and a
 * timestamp in seconds as push_guide_open.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送引导页打开事件
 */
@Deprecated
public class PushGuideOpen implements ILogEvent {
	private JSONObject body = new JSONObject();

	public PushGuideOpen(Context context) {
		try {
			// The counter is saved before the body is filled, so a stored "0" gives times 1. A
			// non-integer value throws NumberFormatException past the JSONException catch.
			int times = Integer.parseInt(PrefsHelper.getEncryptedPref(context, "SP_PUSH_GUIDE","p_g_o_n")) + 1;
			PrefsHelper.saveEncryptedPref(context, "SP_PUSH_GUIDE","p_g_o_n", String.valueOf(times));
			body.put("times", times);
			body.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException ignored) {
		}
	}

	@Override
	public String getEventType() {
		return "push_guide_open";
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}
}
