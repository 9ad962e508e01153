/*
 * Uses the category-only LightFeedEvent constructor, so lightoff_guide_close bodies carry no
 * source key.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * 新手引导关闭时打点
 */
public class LightOffGuideCloseEvent extends LightFeedEvent {

    public LightOffGuideCloseEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "lightoff_guide_close";
    }
}
