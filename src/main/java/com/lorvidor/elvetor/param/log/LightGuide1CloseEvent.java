/*
 * Event light_guide1_close whose body holds only category_id, put by the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 关闭引导1点击事件
 */

@Deprecated
public class LightGuide1CloseEvent extends LightFeedEvent {
	public LightGuide1CloseEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "light_guide1_close";
	}
}
