/*
 * Adds the clicked vid to the parent's category_id and source body, under the type light_feed_clk.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

@Deprecated
public class LightFeedClickEvent extends LightFeedEvent {

	public LightFeedClickEvent(Constants.SwitchState switchState, long vid, int categoryId) {
		// The super call fills the shared body first, so vid is added after the parent's keys.
		super(switchState, categoryId);
		try {
			body.put("vid", vid);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public String getEventType() {
		return "light_feed_clk";
	}

}
