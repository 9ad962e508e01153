/*
 * Event lightoff_guide_close whose body holds only category_id, put by the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 暗屏引导关闭点击事件
 */

@Deprecated
public class LightOffGuideCloseEvent extends LightFeedEvent {
	public LightOffGuideCloseEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "lightoff_guide_close";
	}
}
