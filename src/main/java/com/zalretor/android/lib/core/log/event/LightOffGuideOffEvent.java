/*
 * Reports type lightoff_guide_off; the one-argument base constructor leaves category_id as the
 * only body key.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * 新手引导中点击灯按钮后打点
 */
public class LightOffGuideOffEvent extends LightFeedEvent {

    public LightOffGuideOffEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "lightoff_guide_off";
    }
}
