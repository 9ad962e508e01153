/*
 * Event light_guide2_close whose body holds only category_id, put by the parent.
 */
package com.lorvidor.elvetor.param.log;

/**
 * 关闭引导2点击事件
 */

@Deprecated
public class LightGuide2CloseEvent extends LightFeedEvent {
	public LightGuide2CloseEvent(int categoryId) {
		super(categoryId);
	}

	@Override
	public String getEventType() {
		return "light_guide2_close";
	}
}
