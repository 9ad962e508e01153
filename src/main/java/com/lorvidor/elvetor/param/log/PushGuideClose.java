/*
 * Counts push-guide closes for each exit type in encrypted preferences. It then logs the new count
 * with the exit type and the time in seconds.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送引导页关闭事件
 */

@Deprecated
public class PushGuideClose implements ILogEvent {
	private JSONObject body = new JSONObject();

	public PushGuideClose(Context context, Constants.ExitType exitType) {
		try {
			// Back uses one counter key and every other exit type uses another. For example, a
			// stored "2" gives times 3, which is saved back before the body is built.
			int times = Integer.parseInt(PrefsHelper.getEncryptedPref(context, "SP_PUSH_GUIDE",
					exitType == Constants.ExitType.Back ? "p_g_c_b_n" : "p_g_c_c_n")) + 1;
			PrefsHelper.saveEncryptedPref(context, "SP_PUSH_GUIDE",
					exitType == Constants.ExitType.Back ? "p_g_c_b_n" : "p_g_c_c_n", String.valueOf(times));
			// A stored value that is not an integer makes parseInt throw NumberFormatException,
			// which escapes because only JSONException is caught.
			body.put("times", times);
			body.put("source", exitType.toString());
			body.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException ignored) {
		}
	}

	@Override
	public String getEventType() {
		return "push_guide_close";
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}
}
