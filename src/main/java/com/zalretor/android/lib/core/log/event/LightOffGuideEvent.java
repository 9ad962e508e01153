/*
 * Reports type lightoff_guide with a body holding just category_id, set through the one-argument
 * base constructor.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * 新手引导展示时打点
 */
public class LightOffGuideEvent extends LightFeedEvent {

    public LightOffGuideEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "lightoff_guide";
    }
}
