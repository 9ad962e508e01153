/*
 * Event light_guide1_open; its body holds only category_id, put by the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 引导1点击事件
 */

@Deprecated
public class LightGuide1OpenEvent extends LightFeedEvent {
	public LightGuide1OpenEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "light_guide1_open";
	}
}
