/*
 * Event light_guide2 whose body holds only category_id from the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 引导2展示事件
 */

@Deprecated
public class LightGuide2Event extends LightFeedEvent {

	public LightGuide2Event(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "light_guide2";
	}
}
