/*
 * Event light_guide1 whose body holds only category_id from the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 引导1展示事件
 */

@Deprecated
public class LightGuide1Event extends LightFeedEvent {

	public LightGuide1Event(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "light_guide1";
	}
}
