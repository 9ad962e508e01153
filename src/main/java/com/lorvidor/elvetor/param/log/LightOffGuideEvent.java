/*
 * Event lightoff_guide whose body holds only category_id from the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 暗屏引导展示事件
 */

@Deprecated
public class LightOffGuideEvent extends LightFeedEvent {
	public LightOffGuideEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "lightoff_guide";
	}
}
