/*
 * Event light_guide2_open; its body holds only category_id, put by the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 引导2点击事件
 */

@Deprecated
public class LightGuide2OpenEvent extends LightFeedEvent {
	public LightGuide2OpenEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "light_guide2_open";
	}
}
