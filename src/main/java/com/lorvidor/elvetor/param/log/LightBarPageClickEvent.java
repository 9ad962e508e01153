/*
 * Light-feed event typed light_barpage_clk; the parent puts category_id and the switch state as
 * source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

@Deprecated
public class LightBarPageClickEvent extends LightFeedEvent {

	public LightBarPageClickEvent(Constants.SwitchState switchState, int categoryId) {
		super(switchState, categoryId);
	}

	@Override
	public String getEventType() {
		return "light_barpage_clk";
	}
}
