/*
 * Event lightoff_guide_off; its body holds only category_id, put by the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 暗屏引导暗屏点击事件
 */

@Deprecated
public class LightOffGuideOffEvent extends LightFeedEvent {
	public LightOffGuideOffEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "lightoff_guide_off";
	}
}
