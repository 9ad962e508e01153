/*
 * Log event of type light_guide1 carrying just the category id.
 */
package com.zalretor.android.lib.core.log.event;

public class LightGuide1Event extends LightFeedEvent {

    public LightGuide1Event(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "light_guide1";
    }
}
