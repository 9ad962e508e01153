/*
 * Counts push-guide displays in encrypted preferences and calls PushGuideService.start2. It then
 * logs the new count and a timestamp in seconds.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.deamon.PushGuideService;
import com.lorvidor.elvetor.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送引导展示事件
 */

@Deprecated
public class PushGuideEvent implements ILogEvent {
	private JSONObject body = new JSONObject();

	public PushGuideEvent(Context context) {
		try {
			// Reads the counter, adds one and saves it, so a stored "4" yields times 5. Building
			// an instance that is never sent still advances the count.
			int times = Integer.parseInt(PrefsHelper.getEncryptedPref(context, "SP_PUSH_GUIDE","p_g_n")) + 1;
			PrefsHelper.saveEncryptedPref(context, "SP_PUSH_GUIDE","p_g_n", String.valueOf(times));
			// start2 runs before any put, so it is called even if building the body fails.
			PushGuideService.start2(context);
			body.put("times", times);
			body.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException ignored) {
		}
	}

	@Override
	public String getEventType() {
		return "push_guide";
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}

}
