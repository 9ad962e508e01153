/*
 * Log event of type light_guide1_open with the category id as its only field.
 */
package com.zalretor.android.lib.core.log.event;

public class LightGuide1OpenEvent extends LightFeedEvent {

    public LightGuide1OpenEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "light_guide1_open";
    }
}
